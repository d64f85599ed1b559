package com.mitavio.testsuite.common;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the log list's filter row: once the list's own filter row (position 1) scrolls above
 * minOffset, the screen's fixed copy of it shows with its shadow.
 */
public class LogScrollListener extends RecyclerView.OnScrollListener {
    public final AiLogDetailFragment fragment;
    public final LinearLayoutManager manager;
    public final int minOffset;

    public LogScrollListener(AiLogDetailFragment fragment, LinearLayoutManager manager, int minOffset) {
        this.fragment = fragment;
        this.manager = manager;
        this.minOffset = minOffset;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View row = manager.findViewByPosition(1);
        boolean pinned;
        if (row == null) {
            pinned = manager.findFirstVisibleItemPosition() > 1;
        } else {
            int[] location = new int[2];
            row.getLocationOnScreen(location);
            pinned = location[1] < minOffset;
        }
        int visibility = pinned ? View.VISIBLE : View.GONE;
        fragment.filterItem.setVisibility(visibility);
        fragment.filterShadow.setVisibility(visibility);
    }
}
