package com.mitavio.testsuite.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that stands for a helper widget (such as a barrier) in the layout model.
 */
public class ConstraintHelper extends View {
    // Made by the subclass in init.
    public ConstraintWidget mHelperWidget;

    public ConstraintHelper(Context context) {
        super(context);
    }

    // A plain helper reads no attributes; subclasses read theirs and make mHelperWidget.
    public void init(AttributeSet attrs) {
    }

    // Hands the view's settings to its widget for the current layout direction.
    public void validateParams() {
        if (mHelperWidget != null) {
            updateWidget(mHelperWidget, getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        }
    }

    public void updateWidget(ConstraintWidget widget, boolean isRtl) {
    }
}
