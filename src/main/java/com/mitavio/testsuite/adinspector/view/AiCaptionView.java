/*
 * Shows a caption made of an icon and a label on a tinted background. initViews inflates the
 * layout from getLayoutId into this frame and keeps its container, icon and label views.
 * setCaption picks the colors and the icon from a numeric type and applies them together with the
 * text.
 */
package com.mitavio.testsuite.adinspector.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.mitavio.testsuite.R;

public class AiCaptionView extends FrameLayout {
    public View container;
    public ImageView icon;
    public TextView label;

    public AiCaptionView(Context context) {
        super(context);
        initViews(context);
    }

    public AiCaptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AiCaptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setCaption(int type, String text) {
        // Made visible first, so a caption hidden by an earlier unknown type reappears for a known
        // one.
        setVisibility(VISIBLE);

        int bg;
        int textColor;
        int iconRes;
        // Types 1 through 6 each get their own background color, text color and icon. For example,
        // type 5 puts adts_F0F8FE behind the waterfall icon, with adts_49ACF0 text.
        switch (type) {
            case 3:
                bg = R.color.adts_F6F3FD;
                textColor = R.color.adts_9267EC;
                iconRes = R.drawable.adts_ai_type_user;
                break;
            case 5:
                bg = R.color.adts_F0F8FE;
                textColor = R.color.adts_49ACF0;
                iconRes = R.drawable.adts_ai_type_waterfall;
                break;
            case 4:
                bg = R.color.adts_FDF3FA;
                textColor = R.color.adts_E355BB;
                iconRes = R.drawable.adts_ai_type_tag;
                break;
            case 6:
                bg = R.color.adts_EBFCFD;
                textColor = R.color.adts_12D7E4;
                iconRes = R.drawable.adts_ai_type_init;
                break;
            case 2:
                bg = R.color.adts_EEFAE9;
                textColor = R.color.adts_51CB25;
                iconRes = R.drawable.adts_ai_type_instance;
                break;
            case 1:
                bg = R.color.adts_FDF6F3;
                textColor = R.color.adts_EC8F67;
                iconRes = R.drawable.adts_ai_type_inventory;
                break;
            default:
                // Any other type hides the view and returns without touching the label, so the
                // previous text and colors stay as they were.
                setVisibility(GONE);
                return;
        }
        int bgColor = getResources().getColor(bg);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.adts_caption_background);
        // The shared background drawable is wrapped and tinted with the type's background color,
        // then set on the inner container rather than on this frame.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, bgColor);
        ViewCompat.setBackground(container, drawable);
        icon.setImageResource(iconRes);
        label.setText(text);
        label.setTextColor(getResources().getColor(textColor));
    }

    public final void initViews(Context context) {
        // The inflated layout must contain the three ids looked up below, and that includes any
        // layout a subclass returns from getLayoutId.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        icon = findViewById(R.id.adts_caption_image);
        label = findViewById(R.id.adts_caption_label);
        container = findViewById(R.id.adts_container);
    }

    public int getLayoutId() {
        return R.layout.adts_ai_view_info_caption;
    }
}
