/*
 * Rebuilds a vertical list of text lines from a waterfall log on each setData call, one line per
 * instance in the log's order.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;

import java.util.List;

/** The instances of one waterfall run, one line each: rank, name, Bidding or Waterfall, revenue. */
public class InstanceLogView extends LinearLayout {

    public InstanceLogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(WaterfallLog log) {
        // Old lines go first so the view can be reused for another log.
        removeAllViews();
        List<BaseInstance> instances = log.getInstanceLogs();
        // A null instance list leaves the view empty.
        for (int i = 0; instances != null && i < instances.size(); i++) {
            BaseInstance instance = instances.get(i);
            TextView line = new TextView(getContext());
            line.setTextColor(getResources().getColor(ResourceIds.color.adts_333333));
            // Ranks start at 1: the third instance reads "3. " then its name, its kind and its
            // formatted revenue.
            line.setText((i + 1) + ". " + instance.getName() + "  " + (instance.isBid() ? "Bidding" : "Waterfall")
                    + "  " + TimeFormat.formatRevenue(instance.getRevenue()));
            addView(line);
        }
    }
}
