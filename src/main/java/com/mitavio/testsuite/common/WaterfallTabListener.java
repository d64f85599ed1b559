/*
 * Rebuilds a waterfall row's tab content on each tab selection, using the row's holder and the log
 * and condition given when the listener was made. Only the selected tab's view stays in the
 * container.
 */
package com.mitavio.testsuite.common;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.sdk.inspector.logs.WaterfallLog;

/** Switches a waterfall row between its Detail tab (tag 1) and its Condition tab (tag 2). */
public class WaterfallTabListener implements TabLayout.OnTabSelectedListener {
    public final WaterfallLogViewHolder holder;
    public final WaterfallLog log;
    public final WaterfallCondition condition;

    public WaterfallTabListener(WaterfallLogViewHolder holder, WaterfallLog log, WaterfallCondition condition) {
        this.holder = holder;
        this.log = log;
        this.condition = condition;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clearing first means the two tabs' views never sit in the container together.
        holder.instanceContainer.removeAllViews();
        // A missing tag or one that is not the Integer 2 falls through to the Detail branch.
        if (Integer.valueOf(2).equals(tab.getTag())) {
            WaterfallConditionView conditionView = new WaterfallConditionView(holder.context);
            conditionView.setData(condition);
            holder.instanceContainer.addView(conditionView);
            holder.instanceSection.setVisibility(View.VISIBLE);
        } else {
            holder.instanceLogView = new InstanceLogView(holder.context);
            holder.instanceLogView.setData(log);
            holder.instanceContainer.addView(holder.instanceLogView);
            // The section is hidden when the run lists no instances. The Condition branch always
            // shows it.
            boolean empty = log.getInstanceLogs() == null || log.getInstanceLogs().isEmpty();
            holder.instanceSection.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Leaving a tab needs no work, because the next selection clears the container.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * Reselecting a tab does not rebuild its content.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
