/*
 * Holds a user id log row's views and fills them from a SettingsLog on bind.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.testsuite.ResourceIds;

/** A user id row: its time and the new user id. */
public class UserIdViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeText;
    public final TextView userIdText;

    public UserIdViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(ResourceIds.id.adts_log_time);
        userIdText = itemView.findViewById(ResourceIds.id.adts_ai_user_id);
    }

    public void bind(Object o) {
        // The caller must pass a SettingsLog; any other object throws ClassCastException.
        SettingsLog log = (SettingsLog) o;
        // The date is added only when the start falls on a different day from the record time.
        timeText.setText(TimeFormat.formatTime(log.getStart(), log.getRecordTime()));
        userIdText.setText(log.getContent());
    }
}
