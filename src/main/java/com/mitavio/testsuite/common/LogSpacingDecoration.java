package com.mitavio.testsuite.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;

/** An 8dp gap above each log row; the header and the filter row (positions 0 and 1) sit flush. */
public class LogSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position > 1 ? view.getResources().getDimensionPixelSize(ResourceIds.dimen.adts_8dp) : 0;
    }
}
