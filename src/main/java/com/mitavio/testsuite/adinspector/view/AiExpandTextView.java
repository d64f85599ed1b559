package com.mitavio.testsuite.adinspector.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.common.Counts;

/**
 * TextView that limits itself to maxCollapsedLines and switches to full height on click. It draws
 * an arrow indicator to the right of the text or below it.
 */
public class AiExpandTextView extends AppCompatTextView
        implements View.OnClickListener {

    public boolean collapsed; // Indicates whether the text view is expanded or collapsed
    public boolean animating; // Indicates whether the toggle animation is in progress
    public boolean expandable; // Indicates whether the text view is expandable or collapsible

    public int maxCollapsedLines; // 最大行数
    public int expandedHeight; // The full height needed to display all the text
    public int collapsedHeight; // The limited height when being shown as a collapsed
    public int animDuration; // Duration of the toggle animation in milliseconds (defaults to 300)
    public float animAlphaStart; // Initial opacity of the toggle animation (defaults to 0.7f)
    public Drawable expandDrawable; // The indicator drawable for the button when collapsed
    public Drawable collapseDrawable; // The indicator drawable for the button when expanded

    public int arrowWidth; // Width of each indicator drawable
    public int arrowAlign; // arrowAlign every indicator drawable
    public int arrowPosition; // arrowPosition every indicator drawable
    public int arrowPadding; // Padding between the indicator drawable and the text of this text view
    public OnExpandStateChangeListener expandListener;

    public boolean paddingAdjusted; // Padding adjusted flag

    /**
     * Static setter used from the animation listeners. It returns the value it sets.
     */
    public static boolean setAnimating(AiExpandTextView iconText, boolean animating) {
        iconText.animating = animating;
        return animating;
    }

    /**
     * Switch this text view to the collapsed state and shrink it to its collapsed height.
     * <p>
     * The height change is animated if {@code animate} is {@code true}.
     *
     * @param animate Indicates to animate the height change of this text view
     * @see #expand(boolean)
     */
    public void collapse(boolean animate) {
        // The state is set before the animation target is chosen, so the branch below always picks
        // collapsedHeight.
        collapsed = true;
        Bitmap bitmap = Bitmap.createBitmap(collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
        collapseDrawable.draw(canvas);
        ImageSpan expandImg = new ImageSpan(expandDrawable);
        ImageSpan collapseImg = new ImageSpan(getContext(), bitmap);
        SpannableString spannable = new SpannableString("icon");
        spannable.setSpan(collapsed ? expandImg : collapseImg, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without animation the height is applied at once. The max height keeps the text from
        // drawing past it.
        if (!animate) {
            getLayoutParams().height = collapsedHeight;
            setMaxHeight(collapsedHeight);
            return;
        }

        // While animating is true, onMeasure skips its re-measure, so layout passes during the
        // animation do not reset the height.
        animating = true;

        Animation animation;
        if (collapsed) {
            animation = new HeightAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new HeightAnimation(this, getHeight(), expandedHeight);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(AiExpandTextView.this, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag at the end lets onMeasure recompute the line count and heights
                // again.
                clearAnimation();
                setAnimating(AiExpandTextView.this, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                /* Listener only used for onAnimationStart and onAnimationEnd */
            }
        });

        // Any toggle still running is cancelled, and the new animation starts from the current
        // getHeight().
        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Switch this text view to the expanded state and grow it to show all of its text.
     * <p>
     * The height change is animated if {@code animate} is {@code true}.
     *
     * @param animate Indicates to animate the height change of this text view
     * @see #collapse(boolean)
     */
    public void expand(boolean animate) {
        // The state is set before the animation target is chosen, so the branch below always picks
        // expandedHeight.
        collapsed = false;
        Bitmap bitmap = Bitmap.createBitmap(collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
        collapseDrawable.draw(canvas);
        ImageSpan expandImg = new ImageSpan(expandDrawable);
        ImageSpan collapseImg = new ImageSpan(getContext(), bitmap);
        SpannableString spannable = new SpannableString("icon");
        spannable.setSpan(collapsed ? expandImg : collapseImg, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!animate) {
            // expandedHeight comes from the last onMeasure that found the text expandable. It
            // stays 0 until such a measure has happened.
            getLayoutParams().height = expandedHeight;
            setMaxHeight(expandedHeight);
            return;
        }

        animating = true;

        Animation animation;
        if (collapsed) {
            animation = new HeightAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new HeightAnimation(this, getHeight(), expandedHeight);
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(AiExpandTextView.this, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                setAnimating(AiExpandTextView.this, false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                /* Listener only used for onAnimationStart and onAnimationEnd */
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    /**
     * Animates the layout height from startHeight to endHeight and fades alpha from animAlphaStart
     * up to 1 over animDuration.
     */
    public class HeightAnimation extends Animation {
        public final int startHeight;
        public final int endHeight;
        public final View target;

        public HeightAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in the interpolated time. For example, going from 400 to 200 at time 0.25
            // gives 350.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            target.getLayoutParams().height = newHeight;
            // The max height follows each frame so the text cannot exceed the changing height.
            setMaxHeight(newHeight);

            // Alpha is touched only when the start value is not fully opaque. For example, a start
            // of 0.7 at time 0.5 gives 0.85.
            if (Float.compare(animAlphaStart, 1.0F) != 0) { // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
                setViewAlpha(AiExpandTextView.this, animAlphaStart + interpolatedTime * (1.0F - animAlphaStart)); // CHECKSTYLE IGNORE MagicNumber FOR NEXT 1 LINE
            }
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that the bounds change on every frame, so layout is redone
            // during the animation.
            return true;
        }
    }

    /**
     * View.setAlpha exists only from API 11. Below that, a zero-length AlphaAnimation kept with
     * fillAfter holds the same alpha.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void setViewAlpha(View target, float alpha) {
        final boolean useCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        if (useCompat) {
            target.setAlpha(alpha);
        } else {
            final AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
            animation.setDuration(0);
            animation.setFillAfter(true);
            target.startAnimation(animation);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /* Keep steady state if GONE */
        if (getVisibility() == GONE || animating) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        /* Re-measure with new setup */
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        /* Check if this text view needs to be expanded or collapsed */
        if (getLineCount() <= maxCollapsedLines) {
            // Text with no more lines than maxCollapsedLines (8 by default) is not expandable. The
            // method returns before the arrow padding is added, so onDraw draws no indicator and
            // clicks do nothing.
            expandable = false;
            return;
        } else {
            expandable = true;
            // getLineTop(lineCount) is the bottom of the last line, which is the full text height.
            // Adding the compound padding turns it into the view height.
            int lineEndIndex = getLayout().getLineTop(getLineCount());
            expandedHeight = lineEndIndex + getCompoundPaddingTop() + getCompoundPaddingBottom();
            if (collapsed) {
                // Only the collapsed state limits the lines. The expanded state keeps the
                // unlimited count set above.
                setMaxLines(maxCollapsedLines);
            }
        }

        arrowWidth = expandDrawable.getIntrinsicWidth();
        // The arrow padding is added only once, because each measure pass would otherwise grow it
        // again. Position 0 reserves room on the right; any other position reserves room at the
        // bottom.
        if (!paddingAdjusted) {
            if (arrowPosition == 0) {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + arrowWidth + arrowPadding, getPaddingBottom());
            } else {
                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + expandDrawable.getIntrinsicHeight() + arrowPadding);
            }
            paddingAdjusted = true;
        }
        // Measured again so the added padding and the line limit take effect. In the collapsed
        // state the result becomes collapsedHeight.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            collapsedHeight = getMeasuredHeight();
        }
    }

    public AiExpandTextView(Context context) {
        this(context, null);
    }

    public AiExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults used when attributes are absent: 8 collapsed lines, 300 ms duration, 0.7 start
        // alpha and 2 dp arrow padding.
        maxCollapsedLines = 8;
        collapsed = true;
        animating = false;
        expandable = true;
        arrowWidth = 0;
        arrowAlign = 0;
        arrowPosition = 0;
        arrowPadding = 0;
        paddingAdjusted = false;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.adts_ExpandTextView, defStyle, 0);
        maxCollapsedLines = attributes.getInt(R.styleable.adts_ExpandTextView_adts_maxCollapsedLines, 8); // CHECKSTYLE IGNORE MagicNumber
        animDuration = attributes.getInt(R.styleable.adts_ExpandTextView_adts_animDuration, 300); // CHECKSTYLE IGNORE MagicNumber
        animAlphaStart = attributes.getFloat(R.styleable.adts_ExpandTextView_adts_animAlphaStart, 0.7F); // CHECKSTYLE IGNORE MagicNumber
        expandDrawable = attributes.getDrawable(R.styleable.adts_ExpandTextView_adts_expandDrawable);
        collapseDrawable = attributes.getDrawable(R.styleable.adts_ExpandTextView_adts_collapseDrawable);
        arrowAlign = attributes.getInteger(R.styleable.adts_ExpandTextView_adts_arrowAlign, 0);
        arrowPosition = attributes.getInteger(R.styleable.adts_ExpandTextView_adts_arrowPosition, 0);
        arrowPadding = (int) attributes.getDimension(R.styleable.adts_ExpandTextView_adts_arrowPadding, Counts.dpToPx(context, 2.0F));
        attributes.recycle();

        // The built-in fallbacks make both indicators non-null, because measuring and drawing read
        // their intrinsic sizes.
        if (expandDrawable == null) {
            expandDrawable = getDrawableCompat(getContext(), R.drawable.adts_ai_expand);
        }

        if (collapseDrawable == null) {
            collapseDrawable = getDrawableCompat(getContext(), R.drawable.adts_ai_collapse);
        }

        setClickable(true);
        setOnClickListener(this);
    }

    public final Drawable getDrawableCompat(Context context, int drawableId) {
        Resources resources = context.getResources();
        // The theme-aware getDrawable overload is available only from API 21.
        final boolean useCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (useCompat) {
            return resources.getDrawable(drawableId, context.getTheme());
        } else {
            //noinspection deprecation
            return resources.getDrawable(drawableId);
        }
    }

    @Override
    public void onClick(View view) {
        /* Only toggle if this text view is expandable */
        if (!expandable) {
            return;
        }
        // A collapsed view is shown in full with expand(true). Otherwise collapse(true) shrinks it
        // back.
        if (collapsed) {
            expand(true);
        } else {
            collapse(true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For position 0, the indicator sits in the right padding, arrowPadding past the text.
        // Otherwise it sits in the bottom padding. arrowAlign 0 puts it at the bottom or right, 1
        // at the top or left, and 2 in the centre; unknown values act like 0.
        if (expandable) {
            int left;
            int top;
            if (arrowPosition == 0) {
                left = getWidth() - getTotalPaddingRight() + arrowPadding;
                switch (arrowAlign) {
                    case 0:
                        top = getHeight() - getTotalPaddingBottom() - expandDrawable.getIntrinsicHeight();
                        break;
                    case 1:
                        top = getTotalPaddingTop();
                        break;
                    case 2:
                        top = (getHeight() - expandDrawable.getIntrinsicHeight()) / 2;
                        break;
                    default:
                        top = getHeight() - getTotalPaddingBottom() - expandDrawable.getIntrinsicHeight();
                }
            } else {
                top = getHeight() - getTotalPaddingBottom() + arrowPadding;
                switch (arrowAlign) {
                    case 0:
                        left = getWidth() - getTotalPaddingRight() - expandDrawable.getIntrinsicWidth();
                        break;
                    case 1:
                        left = getTotalPaddingLeft();
                        break;
                    case 2:
                        left = (getWidth() - expandDrawable.getIntrinsicWidth()) / 2;
                        break;
                    default:
                        left = getWidth() - getTotalPaddingRight() - expandDrawable.getIntrinsicWidth();
                }
            }
            // The indicator is drawn at the origin after translating the canvas to the computed
            // corner; the canvas is restored afterwards for later drawing.
            canvas.save();
            canvas.translate(left, top);
            Drawable indicator;
            // expandDrawable is shown while collapsed and collapseDrawable while expanded.
            if (collapsed) {
                expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());
                indicator = expandDrawable;
            } else {
                collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());
                indicator = collapseDrawable;
            }
            indicator.draw(canvas);
            canvas.restore();
        }
    }

    public interface OnExpandStateChangeListener {
    }

    /**
     * Set if this text view is collapsed
     *
     * @param collapsed true to collapse, false to expand
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // New text always starts collapsed. The next onMeasure decides whether it is long enough
        // to be expandable.
        setCollapsed(true);
        super.setText(text, type);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener expandListener) {
    }
}
