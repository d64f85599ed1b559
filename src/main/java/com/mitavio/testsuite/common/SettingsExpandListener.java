package com.mitavio.testsuite.common;

import android.view.View;

import com.mitavio.sdk.inspector.logs.SettingsLog;

public class SettingsExpandListener implements View.OnClickListener {

    public final SettingsLogViewHolder holder;
    public final SettingsLog log;

    public SettingsExpandListener(SettingsLogViewHolder holder, SettingsLog log) {
        this.holder = holder;
        this.log = log;
    }

    @Override
    public void onClick(View view) {
        // Text within its collapsed line limit has no heights to animate between (both stay 0), so
        // it is left shown, as the text view's own onClick does.
        if (!holder.expandableLayout.expandable) {
            return;
        }
        // The expanded flag lives on the log, not the view, and flips before the layout animates
        // to match.
        if (log.isExpand()) {
            log.setExpand(false);
            holder.expandableLayout.collapse(true);
        } else {
            log.setExpand(true);
            holder.expandableLayout.expand(true);
        }
    }
}
