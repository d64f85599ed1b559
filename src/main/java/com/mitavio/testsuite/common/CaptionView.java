package com.mitavio.testsuite.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitavio.testsuite.ResourceIds;

/** A small tag on a network's row: the step's text in its status colour, after the status dot. */
public class CaptionView extends AppCompatTextView {
    public CaptionView(Context context, StatusCaption caption) {
        super(context);
        int pad = getResources().getDimensionPixelSize(ResourceIds.dimen.adts_4dp);
        setPadding(0, 0, 3 * pad, pad);
        setTextSize(12);
        show(this, caption, ResourceIds.dimen.adts_8dp);
    }

    /** Writes the caption into a text view: its text and status colour, the dot before them. */
    public static void show(TextView view, StatusCaption caption, int dotSizeRes) {
        Context context = view.getContext();
        view.setText(caption.getText(context));
        view.setTextColor(ContextCompat.getColor(context, caption.status.colorRes));
        Drawable dot = ContextCompat.getDrawable(context, caption.status.iconRes);
        int size = context.getResources().getDimensionPixelSize(dotSizeRes);
        dot.setBounds(0, 0, size, size);
        view.setCompoundDrawables(dot, null, null, null);
        view.setCompoundDrawablePadding(size / 2);
    }
}
