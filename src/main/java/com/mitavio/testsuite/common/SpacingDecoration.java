/*
 * Item decoration that adds a fixed top gap above every list item except the first.
 */
package com.mitavio.testsuite.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final int topSpacing;

    public SpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap. getChildAdapterPosition returns NO_POSITION (-1) for a view
        // being removed, and since -1 is not 0 that view still gets topSpacing.
        outRect.top = position == 0 ? 0 : topSpacing;
    }
}
