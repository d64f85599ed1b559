/*
 * Holds the log list's filter row and, on bind, passes it the row's data and the list's item
 * listener.
 */
package com.mitavio.testsuite.common;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.adinspector.view.AiLogFilterItemView;

/** The filter row of the log list. */
public class FilterItemViewHolder extends RecyclerView.ViewHolder {
    public final AiLogFilterItemView filterItemView;

    public FilterItemViewHolder(AiLogFilterItemView itemView) {
        super(itemView);
        filterItemView = itemView;
    }

    public void bind(Object o, AiLogAdapter.ItemListener listener) {
        // The cast assumes the item at this position is FilterData; any other type throws
        // ClassCastException.
        filterItemView.bind((FilterData) o, listener);
    }
}
