/*
 * Binds one InventoryLog to a list row: event name, ad count change, available over total
 * inventory, a time text and, when the log carries an instance, an expandable detail row with
 * revenue and name. The expansion state lives both in the holder's expanded field and on the log
 * itself. Clicks write it to the log and bind reads it back, so a recycled row shows each log as
 * the user left it.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;

public class InventoryLogViewHolder extends RecyclerView.ViewHolder {

    public final TextView timeView;
    public final TextView statusView;
    public TextView aiAdsView; // 显示 "+1 Ad" 或 "-1 Ad"
    public TextView nameView; // 显示 name
    public ImageView arrowView;
    public LinearLayout instanceLayout; // 显示 instance
    /**
     * Mirrors log.isExpand() after each bind that has an instance, and the click listener flips
     * it.
     */
    public boolean expanded = false; // 追踪展开状态

    public Context context;
    /**
     * The currently bound log, read by the click listener that is set up once in the constructor,
     * so clicks act on whichever log the reused row now shows.
     */
    public InventoryLog log;

    public InventoryLogViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        timeView = itemView.findViewById(ResourceIds.id.adts_log_time);
        statusView = itemView.findViewById(ResourceIds.id.adts_log_status);
        aiAdsView = itemView.findViewById(ResourceIds.id.adts_ai_ads);
        instanceLayout = itemView.findViewById(ResourceIds.id.adts_instance_layout); // 寻找 instance layout
        nameView = itemView.findViewById(ResourceIds.id.adts_log_name); // 寻找 name TextView
        arrowView = itemView.findViewById(ResourceIds.id.adts_img_tag_arrow); // 寻找 arrow ImageView
        // 为 adts_layout_instance_guide 添加 click listener
        View guideLayout = itemView.findViewById(ResourceIds.id.adts_layout_instance_guide);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the first successful bind are ignored.
                if (log != null) {
                    if (expanded) {
                        // 收起：使用 adts_ai_expand 图标
                        log.setExpand(false);
                        instanceLayout.setVisibility(View.GONE);
                        arrowView.setImageResource(ResourceIds.drawable.adts_ai_expand);
                    } else {
                        // 展开：使用 adts_ai_collapse 图标
                        log.setExpand(true);
                        instanceLayout.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(ResourceIds.drawable.adts_ai_collapse);
                    }
                    expanded = !expanded; // 切换状态
                }
            }
        });
    }

    public void bind(Object item) {
        // Items of any other type return early and leave the row's previous contents.
        if (!(item instanceof InventoryLog)) {
            return;
        }

        log = (InventoryLog) item;

        // 设置 name 和 status
        int event = log.getEventTag();
        String eventMessage = "";
        // Tag 2001 shows the inventory-in labels and 2002 the inventory-out ones; any other tag
        // clears both texts so a reused row does not keep stale labels.
        if (event == 2001) {
            nameView.setText("Inventory in");
            aiAdsView.setText("+1 Ad");
        } else if (event == 2002) {
            nameView.setText("Inventory out");
            aiAdsView.setText("-1 Ad");
        } else {
            nameView.setText(eventMessage);
            aiAdsView.setText(eventMessage);
        }

        // For example, 3 available of 5 shows "3/5".
        String availableText = log.getAvailableSize() + "/" + log.getInventorySize();
        statusView.setText(availableText);

        long time = log.getStart();
        long current = log.getRecordTime();
        // Formatting is left to Counts, which gets the log's start time and record time.
        String timeStr = Counts.formatTime(time, current);
        timeView.setText(timeStr);

        // 清空并添加 instance
        BaseInstance instance = log.getInstance();
        if (instance == null) {
            instanceLayout.setVisibility(View.GONE);
            // Old children are removed so a recycled row does not show the previous log's
            // instance.
            instanceLayout.removeAllViews();
        } else {
            instanceLayout.setVisibility(View.VISIBLE);
            instanceLayout.removeAllViews();
            // Inflated without attaching, then added by the addView call below.
            View itemLayout = LayoutInflater.from(context).inflate(ResourceIds.layout.adts_ai_item_log_inventory_in, instanceLayout, false);

            // 显示 eCPM
            TextView eCpmV = itemLayout.findViewById(ResourceIds.id.adts_instance_revenue);
            String revenue = Counts.formatRevenue(log.getRevenue());
            eCpmV.setText(revenue);

            // 设置 instance name 和 bid tag
            TextView nameV = itemLayout.findViewById(ResourceIds.id.adts_instance_name);
            // The second trailing space is the slot for the bid tag: for the name "abc" the text
            // is "abc  ", length 5, and the span covers index 4 to 5.
            String nameText = instance.getName() + "  "; // 加空格以容纳 tag
            SpannableString spanName = new SpannableString(nameText);
            // Non-bid instances keep both spaces plain.
            if (instance.isBid()) {
                Object span = Counts.createBidTagSpan(context);
                spanName.setSpan(span, nameText.length() - 1, nameText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            nameV.setText(spanName);

            // 隐藏分隔线
            View line = itemLayout.findViewById(ResourceIds.id.adts_item_line);
            // The divider is hidden because only one detail row is added here.
            line.setVisibility(View.GONE);

            instanceLayout.addView(itemLayout);
            // The expansion saved on the log survives a rebind.
            expanded = log.isExpand();
            // Overrides the VISIBLE set above so a collapsed log stays collapsed after a rebind.
            if (expanded) {
                arrowView.setImageResource(ResourceIds.drawable.adts_ai_collapse); // 展开
                instanceLayout.setVisibility(View.VISIBLE);
                log.setExpand(true);
            } else {
                arrowView.setImageResource(ResourceIds.drawable.adts_ai_expand); // 收起
                instanceLayout.setVisibility(View.GONE);
                log.setExpand(false);
            }

        }
    }

}
