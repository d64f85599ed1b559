/*
 * Shows text that can be clipped to maxCollapsedLines, with an arrow icon drawn beside or under
 * it, and animates its height between the clipped and the full size. onMeasure first measures the
 * full text to record hasOverflow and expandedHeight. It then limits the lines when collapsed,
 * reserves padding for the arrow once, and records collapsedHeight. onDraw paints the arrow in
 * that reserved padding only when the text overflows. expand() and collapse() set the state and
 * run a HeightAnimation, and while it runs the animating flag makes onMeasure keep the animated
 * height instead of resetting it.
 */
package com.mitavio.testsuite.adinspector.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitavio.testsuite.common.Counts;
import com.mitavio.testsuite.ResourceIds;

/**
 * The view registers itself as its own click listener in the constructor.
 */
public class AiNormalExpandTextView extends AppCompatTextView implements View.OnClickListener {

    /**
     * The interface declares no methods, and setOnExpandStateChangeListener does not store the
     * listener it is given.
     */
    public interface OnExpandStateChangeListener {
    }

    /**
     * These defaults apply when the layout attributes are absent: 300 ms, a starting alpha of 0.7,
     * and 8 lines.
     */
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;

    public Drawable expandDrawable;
    public Drawable collapseDrawable;

    /**
     * The max line of TextView when it's collapsed. Should be a positive integer.
     */
    public int maxCollapsedLines;
    /**
     * The animation duration of expanding and collapsing in milliseconds.
     */
    public int animDuration;
    /**
     * The alpha of this view when an expand or collapse animation starts.
     */
    public float animAlphaStart;
    /**
     * true: the text is limited to maxCollapsedLines.
     */
    public boolean collapsed = true;
    /**
     * Indicates whether the TextView is in animation; onMeasure skips the relayout meanwhile.
     */
    public boolean animating = false;
    /**
     * Listener
     */
    public OnExpandStateChangeListener expandStateListener;
    /**
     * Whether the text has more lines than maxCollapsedLines.
     */
    public boolean hasOverflow = true;

    /**
     * Pixel heights that the animations move between. expandedHeight is the paddings plus the full
     * text height and is set whenever the text overflows. collapsedHeight is the measured height
     * from a collapsed pass.
     */
    public int collapsedHeight;
    public int expandedHeight;

    /**
     * arrowPosition 0 puts the arrow in extra right padding, and any other value puts it in extra
     * bottom padding. arrowAlign 1 aligns it to the top or left, 2 centres it, and 0 or any other
     * value aligns it to the bottom or right end. arrowPadding is the pixel gap between text and
     * arrow, and paddingApplied ensures that extra padding is added only once.
     */
    public int arrowWidth = 0;
    public int arrowAlign = 0;
    public int arrowPosition = 0;
    public int arrowPadding = 0;
    public boolean paddingApplied = false;

    public AiNormalExpandTextView(Context context) {
        this(context, null);
    }

    public AiNormalExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiNormalExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        maxCollapsedLines = DEFAULT_MAX_COLLAPSED_LINES;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.styleable.adts_ExpandTextView,
                defStyleAttr, 0);

        // Values read here replace the defaults above. arrowPadding falls back to 2 dp converted
        // to pixels, with the fraction dropped by the int cast.
        maxCollapsedLines = typedArray.getInt(ResourceIds.styleable.adts_ExpandTextView_adts_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animDuration = typedArray.getInt(ResourceIds.styleable.adts_ExpandTextView_adts_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = typedArray.getFloat(ResourceIds.styleable.adts_ExpandTextView_adts_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        expandDrawable = typedArray.getDrawable(ResourceIds.styleable.adts_ExpandTextView_adts_expandDrawable);
        collapseDrawable = typedArray.getDrawable(ResourceIds.styleable.adts_ExpandTextView_adts_collapseDrawable);

        arrowAlign = typedArray.getInteger(ResourceIds.styleable.adts_ExpandTextView_adts_arrowAlign, 0);
        arrowPosition = typedArray.getInteger(ResourceIds.styleable.adts_ExpandTextView_adts_arrowPosition, 0);
        arrowPadding = (int) typedArray.getDimension(ResourceIds.styleable.adts_ExpandTextView_adts_arrowPadding, Counts.dpToPx(context, 2.0F));

        // The TypedArray is recycled once every attribute has been read and must not be used after
        // this.
        typedArray.recycle();
        // Built-in drawables are loaded only when the attribute is missing, so onMeasure and
        // onDraw can use both drawables without null checks.
        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), ResourceIds.drawable.adts_ai_expand);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), ResourceIds.drawable.adts_ai_collapse);
        }
        // Makes the view receive taps; onClick itself changes no state.
        setClickable(true);
        setOnClickListener(this);
    }

    public final Drawable getDrawableCompat(Context context, int drawableId) {
        Resources res = context.getResources();
        // From API 21 the theme-aware overload resolves theme attributes inside the drawable;
        // older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(drawableId, context.getTheme());
        }
        return res.getDrawable(drawableId);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Marks the state collapsed before the new text is laid out, so the next onMeasure clips
        // it to maxCollapsedLines if it overflows.
        setCollapsed(true);
        super.setText(text, type);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        // The listener is ignored.
    }

    /*
    View.setAlpha needs API 11; older versions get a zero-length AlphaAnimation instead.
    */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setViewAlpha(View v, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnim = new AlphaAnimation(alpha, alpha);
            alphaAnim.setDuration(0);
            // Fill-after keeps the alpha once the zero-length animation has ended; without it the
            // view would return to full opacity.
            alphaAnim.setFillAfter(true);
            v.startAnimation(alphaAnim);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // While in animation, do not measure the TextView. In this case we use the update max height
        // to set the height of the TextView.
        if (animating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Let the view wrap its full text again.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Remove the max line limitation.
        setMaxLines(Integer.MAX_VALUE);

        // This first pass measures the unlimited text, so getLineCount reflects every line.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final Layout layout = getLayout();
        final int lineCount = getLineCount();
        // Text that fits, such as 5 lines against the default limit of 8, gets no arrow, no added
        // padding and no update to collapsedHeight.
        if (lineCount <= maxCollapsedLines) {
            hasOverflow = false;
            return;
        }
        hasOverflow = true;
        // getLineTop(lineCount) is the bottom of the last line, so for 12 lines it gives the full
        // text height. Adding the compound paddings gives the height that expand() animates to.
        final int lastLineTop = layout.getLineTop(lineCount);
        int textHeight = getCompoundPaddingTop() + lastLineTop
                + getCompoundPaddingBottom();
        expandedHeight = textHeight;
        // Only the collapsed state reapplies the line limit; an expanded view keeps the unlimited
        // lines set above.
        if (collapsed) {
            setMaxLines(maxCollapsedLines);
        }

        arrowWidth = expandDrawable.getIntrinsicWidth();
        // onMeasure runs many times and would otherwise grow the padding on every pass. The
        // arrow's width or height plus arrowPadding is reserved on the side that arrowPosition
        // selects.
        if (!paddingApplied) {
            if (arrowPosition == 0) {
                setPadding(
                        getPaddingLeft(),
                        getPaddingTop(),
                        getPaddingRight() + arrowWidth + arrowPadding,
                        getPaddingBottom()
                );
            } else {
                setPadding(
                        getPaddingLeft(),
                        getPaddingTop(),
                        getPaddingRight(),
                        getPaddingBottom() + expandDrawable.getIntrinsicHeight() + arrowPadding
                );
            }
            paddingApplied = true;
        }
        // A second pass measures again with the line limit and the new padding, which gives the
        // final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only a collapsed measure updates collapsedHeight, the clipped height.
        if (collapsed) {
            collapsedHeight = getMeasuredHeight();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasOverflow) {
            return;
        }
        int x, y;
        // With arrowPosition 0, the arrow's left edge sits arrowPadding past the end of the text
        // area, inside the reserved right padding. For example, a width of 500, a total right
        // padding of 60 and arrowPadding 6 give x = 446; y then picks the bottom, the top or the
        // centre.
        if (arrowPosition == 0) {
            x = getWidth() - getTotalPaddingRight() + arrowPadding;
            switch (arrowAlign) {
                default:
                case 0:
                    y = getHeight() - getTotalPaddingBottom() - expandDrawable.getIntrinsicHeight();
                    break;
                case 1:
                    y = getTotalPaddingTop();
                    break;
                case 2:
                    y = (getHeight() - expandDrawable.getIntrinsicHeight()) / 2;
                    break;
            }
        } else {
            // Otherwise the arrow sits arrowPadding below the text area, in the reserved bottom
            // padding, and x picks the right end, the left edge or the centre.
            y = getHeight() - getTotalPaddingBottom() + arrowPadding;
            switch (arrowAlign) {
                default:
                case 0:
                    x = getWidth() - getTotalPaddingRight() - expandDrawable.getIntrinsicWidth();
                    break;
                case 1:
                    x = getTotalPaddingLeft();
                    break;
                case 2:
                    x = (getWidth() - expandDrawable.getIntrinsicWidth()) / 2;
                    break;
            }
        }
        // The arrow is drawn at the origin of a translated canvas, which is restored for later
        // drawing. expandDrawable is shown while collapsed and collapseDrawable while expanded.
        canvas.save();
        canvas.translate(x, y);
        Drawable arrow = collapsed ? expandDrawable : collapseDrawable;
        arrow.setBounds(0, 0, arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight());
        arrow.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the value it assigned.
     */
    private boolean setAnimating(boolean animating) {
        return this.animating = animating;
    }

    /**
     * Changes the view's height linearly between two pixel values over animDuration, updating both
     * the layout height and the max height, and fades the alpha toward 1.
     */
    public class HeightAnimation extends Animation {

        public final int startHeight;
        public final int endHeight;
        public final View view;

        public HeightAnimation(View v, int start, int end) {
            this.view = v;
            this.startHeight = start;
            this.endHeight = end;
            setDuration(animDuration);
        }

        @Override
        public boolean willChangeBounds() {
            // Reports that the animation changes the view's bounds.
            return true;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // A linear step: from 200 to 600 at interpolatedTime 0.25 gives 200 + 400 × 0.25 =
            // 300, and the cast drops any fraction.
            final int newHeight = (int) (startHeight
                    + (endHeight - startHeight) * interpolatedTime);
            view.getLayoutParams().height = newHeight;

            // setMaxHeight also caps the text view itself at the animated height.
            AiNormalExpandTextView.this.setMaxHeight(newHeight);

            // Fade from animAlphaStart up to fully opaque, unless it already starts opaque.
            if (Float.compare(animAlphaStart, 1f) != 0) {
                // With animAlphaStart 0.7, the alpha at time 0.5 is 0.7 + 0.3 × 0.5 = 0.85, and it
                // reaches 1 at the end.
                setViewAlpha(AiNormalExpandTextView.this,
                animAlphaStart + (1 - animAlphaStart) * interpolatedTime);
            }
        }
    }

    /**
     * Clicks do not change the state; expand() and collapse() do.
     *
     * @param v the TextView.
     */
    @Override
    public void onClick(final View v) {
        if (!hasOverflow) {
            return;
        }
    }

    private void setImageDrawable() {
        Bitmap bitmap = Bitmap.createBitmap(collapseDrawable.getIntrinsicWidth(),
                collapseDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
        collapseDrawable.draw(canvas);
        ImageSpan imageSpanExpand = new ImageSpan(expandDrawable);
        ImageSpan imageSpanCollapse = new ImageSpan(getContext(), bitmap);

        String drawableIconPlaceHolder = "icon";
        SpannableString ss = new SpannableString(drawableIconPlaceHolder);
        ImageSpan imageSpan = collapsed ? imageSpanExpand : imageSpanCollapse;
        ss.setSpan(imageSpan, 0, drawableIconPlaceHolder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Animates from the current height to expandedHeight, which is the full text height measured
     * in onMeasure. The animating flag makes onMeasure skip recomputing heights until the
     * animation ends.
     */
    public void expand() {
        // Because collapsed is set to false first, the ternary always builds an animation from the
        // current height to expandedHeight.
        collapsed = false;
        Animation anim = collapsed ? new HeightAnimation(this, getHeight(), collapsedHeight)
                : new HeightAnimation(this, getHeight(), expandedHeight);

        setImageDrawable();
        // Set before the animation starts so that onMeasure stops resetting the height while
        // HeightAnimation changes it.
        setAnimating(true);

        // Fill-after holds the final transformation once the animation ends.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Drops the alpha to animAlphaStart at the start; applyTransformation then raises
                // it back toward 1.
                setViewAlpha(AiNormalExpandTextView.this, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation and the flag lets the next onMeasure reset the height to
                // WRAP_CONTENT and measure normally again.
                clearAnimation();
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cleared first, so the new one starts from the current height.
        clearAnimation();
        startAnimation(anim);
    }

    /**
     * Animates from the current height to collapsedHeight, the clipped height of a collapsed
     * measure.
     */
    public void collapse() {
        // Because collapsed is set to true first, the ternary always targets collapsedHeight. That
        // is the value recorded by the latest collapsed measure of overflowing text.
        collapsed = true;
        Animation anim = collapsed ? new HeightAnimation(this, getHeight(), collapsedHeight)
                : new HeightAnimation(this, getHeight(), expandedHeight);

        setImageDrawable();
        setAnimating(true);

        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(AiNormalExpandTextView.this, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setAnimating(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // As in expand(), a running animation is cleared before the new one starts from the
        // current height.
        clearAnimation();
        startAnimation(anim);
    }
}
