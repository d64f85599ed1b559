package com.mitavio.testsuite.flexbox;

import android.content.Context;
import android.util.AttributeSet;

/** The flexbox library's layout under the suite's package. */
public class FlexboxLayout extends com.google.android.flexbox.FlexboxLayout {
    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
