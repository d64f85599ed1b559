/*
 * Holds an SDK init log row's views, looked up once, and fills them from an InitLog when bind is
 * called.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.testsuite.ResourceIds;

/** An SDK init row: its time and whether it succeeded (1001) or failed. */
public class SdkInitViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeText;
    public final TextView statusText;

    public SdkInitViewHolder(View itemView) {
        super(itemView);
        timeText = itemView.findViewById(ResourceIds.id.adts_log_time);
        statusText = itemView.findViewById(ResourceIds.id.adts_log_status);
    }

    public void bind(Object o) {
        // The caller must pass an InitLog; any other object throws ClassCastException.
        InitLog log = (InitLog) o;
        // The date is added only when the start falls on a different day from the record time.
        timeText.setText(TimeFormat.formatTime(log.getStart(), log.getRecordTime()));
        // Any event tag other than 1001 is treated as an error.
        boolean success = log.getEventTag() == 1001;
        statusText.setText(success ? "Success" : "Error");
        statusText.setBackgroundResource(success ? ResourceIds.drawable.adts_ai_log_success_bg_16dp
                : ResourceIds.drawable.adts_ai_log_error_bg_16dp);
    }
}
