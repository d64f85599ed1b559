/*
 * Finds a waterfall row's views once, so that the binding code and WaterfallTabListener can reach
 * them through these fields. Only instanceLogView changes after construction.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.testsuite.ResourceIds;

/** A waterfall row; AiLogAdapter binds it. */
public class WaterfallLogViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final View container;
    public final TextView timeText;
    public final TextView ruleNameText;
    public final TextView statusText;
    public final TextView detailText;
    public final TabLayout tabLayout;
    public final View instanceSection;
    /** Holds the Detail tab's InstanceLogView or the Condition tab's WaterfallConditionView. */
    public final ViewGroup instanceContainer;
    /**
     * WaterfallTabListener replaces it each time the Detail tab is selected. Selecting the
     * Condition tab leaves the last one here, although it is no longer in the container.
     */
    public InstanceLogView instanceLogView;

    public WaterfallLogViewHolder(View itemView) {
        super(itemView);
        // Kept so that the tab listener can build the tab views with the row's context.
        context = itemView.getContext();
        container = itemView;
        timeText = itemView.findViewById(ResourceIds.id.adts_log_time);
        ruleNameText = itemView.findViewById(ResourceIds.id.adts_log_name);
        statusText = itemView.findViewById(ResourceIds.id.adts_log_status);
        detailText = itemView.findViewById(ResourceIds.id.adts_ai_log_detail);
        tabLayout = itemView.findViewById(ResourceIds.id.adts_ai_tab_layout);
        instanceSection = itemView.findViewById(ResourceIds.id.adts_instance_section);
        instanceContainer = itemView.findViewById(ResourceIds.id.adts_instance_layout);
    }
}
