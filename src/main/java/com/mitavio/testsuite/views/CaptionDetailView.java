package com.mitavio.testsuite.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.common.CaptionView;
import com.mitavio.testsuite.common.StatusCaption;

/** The Status tab's heading of one check step: the caption in a larger size. */
public class CaptionDetailView extends AppCompatTextView {
    public CaptionDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaption(StatusCaption caption) {
        CaptionView.show(this, caption, ResourceIds.dimen.adts_16dp);
    }
}
