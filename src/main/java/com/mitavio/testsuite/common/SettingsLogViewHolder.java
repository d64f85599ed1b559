/*
 * Holds a settings log row's views and, on bind, fills them from a SettingsLog and sets the row's
 * tap handler.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.view.AiExpandTextView;

/** A custom-tags row: its time and the new tags, which expand and collapse on a tap. */
public class SettingsLogViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeText;
    public final AiExpandTextView expandableLayout;

    public SettingsLogViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(ResourceIds.id.adts_log_time);
        expandableLayout = itemView.findViewById(ResourceIds.id.adts_expandable_text);
    }

    public void bind(Object o) {
        // The caller must pass a SettingsLog; any other object throws ClassCastException.
        SettingsLog log = (SettingsLog) o;
        timeText.setText(TimeFormat.formatTime(log.getStart(), log.getRecordTime()));
        expandableLayout.setText(log.getContent());
        // Each bind installs a new listener, so a recycled row toggles the log it now shows rather
        // than the one it showed before.
        itemView.setOnClickListener(new SettingsExpandListener(this, log));
    }
}
