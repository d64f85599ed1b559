/*
 * Feeds a RecyclerView from one mixed list of headers, filter data and inspector log objects.
 * getItemViewType maps each element's class, and for settings logs its event tag, to a type code.
 * onCreateViewHolder inflates the layout and holder for that code, and onBindViewHolder recomputes
 * the same code to cast the holder and fill it. Header and filter rows receive the listener.
 * Waterfall rows are bound inline, using rule conditions from the shared DataHolder instance.
 */
package com.mitavio.testsuite.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.view.AiLogFilterItemView;

import java.util.List;

public class AiLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, not copied, so the adapter shows whatever the owner puts in this list.
     */
    public final List<Object> items;
    public ItemListener listener;
    /**
     * An out-of-range position leaves item null, which matches no branch and yields -1. A
     * SettingsLog with event tag 3002 gets type 4 (the user-id row) instead of 3; a settings log
     * with any other tag is type 3.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = null;
        if (position >= 0 && position < items.size()) {
            item = items.get(position);
        }
        if (item instanceof DetailHeaderItem) {
            return 1;
        } else if (item instanceof FilterData) {
            return 1001;
        } else if (item instanceof InitLog) {
            return 6;
        } else if (item instanceof SettingsLog) {
            SettingsLog log = (SettingsLog) item;
            if (3002 == log.getEventTag()) {
                return 4;
            }
            return 3;
        } else if (item instanceof InventoryLog) {
            return 5;
        } else if (item instanceof WaterfallLog) {
            return 7;
        }
        return -1;
    }

    public AiLogAdapter(List<Object> items, ItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each case must build the holder class that onBindViewHolder casts to for the same code, or
     * binding throws ClassCastException. The filter row is constructed in code rather than
     * inflated from a layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_detail_header,
                                viewGroup, false);
                vh = new DetailHeaderViewHolder(view);
                break;
            case 1001:
                AiLogFilterItemView itemView = new AiLogFilterItemView(viewGroup.getContext());
                vh = new FilterItemViewHolder(itemView);
                break;
            case 3:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_item_custom_tag,
                                viewGroup, false);
                vh = new SettingsLogViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_user_id_item,
                                viewGroup, false);
                vh = new UserIdViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_item_log_inventory,
                                viewGroup, false);
                vh = new InventoryLogViewHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_item_sdk_init,
                                viewGroup, false);
                vh = new SdkInitViewHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.adts_ai_item_log_waterfall,
                                viewGroup, false);
                vh = new WaterfallLogViewHolder(view);
                break;
            default:
                break;
        }
        return vh;
    }

    /**
     * Declares no methods; the instance is only forwarded to the header and filter holders' bind
     * calls.
     */
    public interface ItemListener {
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This must give the same code as when the holder was created, otherwise the casts below
        // fail.
        final int type = getItemViewType(position);
        Object o = items.get(position);
        switch (type) {
            case 1:
                ((DetailHeaderViewHolder) viewHolder).bind(o, listener);
                break;
            case 1001:
                ((FilterItemViewHolder) viewHolder).bind(o, listener);
                break;
            case 3:
                ((SettingsLogViewHolder) viewHolder).bind(o);
                break;
            case 4:
                ((UserIdViewHolder) viewHolder).bind(o);
                break;
            case 5:
                ((InventoryLogViewHolder) viewHolder).bind(o);
                break;
            case 6:
                ((SdkInitViewHolder) viewHolder).bind(o);
                break;
            case 7:
                WaterfallLogViewHolder wfLogHolder = (WaterfallLogViewHolder) viewHolder;
                ViewGroup.LayoutParams lp = wfLogHolder.container.getLayoutParams();
                if (!(o instanceof WaterfallLog)) {
                    lp.width = 0;
                    lp.height = 0;
                    wfLogHolder.container.setVisibility(View.GONE);
                    break;
                }
                WaterfallLog log = (WaterfallLog) o;
                wfLogHolder.timeText.setText(TimeFormat.formatTime(log.getStart(), log.getRecordTime()));
                wfLogHolder.ruleNameText.setText(log.getMediationRuleName());

                // A log whose rule has no stored condition gets no tabs.
                WaterfallCondition condition = DataHolder.Holder.INSTANCE.conditions.get(log.getMediationRuleName());

                // Holders are recycled, so tabs from the previously bound log are cleared first;
                // without this each rebind would append another pair.
                wfLogHolder.tabLayout.removeAllTabs();
                if (condition != null) {
                    wfLogHolder.tabLayout.setVisibility(View.VISIBLE);

                    TabLayout.Tab tab = wfLogHolder.tabLayout.newTab();
                    tab.setText(wfLogHolder.context.getString(R.string.adts_ai_waterfall_detail));
                    // Tags 1 and 2 tell the detail tab and the condition tab apart.
                    tab.setTag(1);
                    wfLogHolder.tabLayout.addTab(tab);
                    tab = wfLogHolder.tabLayout.newTab();
                    tab.setText(wfLogHolder.context.getString(R.string.adts_ai_waterfall_condition));
                    tab.setTag(2);
                    wfLogHolder.tabLayout.addTab(tab);

                    // The new listener replaces the one set for the previous log, so tab events
                    // act on this log and condition.
                    wfLogHolder.tabLayout.setOnTabSelectedListener(new WaterfallTabListener(
                        wfLogHolder, log, condition));
                } else {
                    wfLogHolder.tabLayout.setVisibility(View.GONE);
                }

                wfLogHolder.timeText.setText(TimeFormat.formatTime(log.getStart(), log.getRecordTime()));
                // Restores full width and content height, so a recycled holder that was shrunk to
                // zero shows again.
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                wfLogHolder.container.setVisibility(View.VISIBLE);
                // Event tag 4002 marks a failed waterfall: red "Error" status plus the log's
                // detail text. Any other tag shows a green status with the fill count and hides
                // the detail; three fills read "3 fill".
                int tag = log.getEventTag();
                List instanceLogs = log.getInstanceLogs();
                if (4002 == tag) {
                    wfLogHolder.statusText.setText("Error");
                    wfLogHolder.statusText.setTextColor(wfLogHolder.context.getResources().getColor(R.color.adts_DF2E30));
                    wfLogHolder.statusText.setBackgroundResource(R.drawable.adts_ai_log_error_bg_16dp);
                    wfLogHolder.detailText.setText(log.getDetail());
                    wfLogHolder.detailText.setVisibility(View.VISIBLE);
                } else {
                    wfLogHolder.detailText.setVisibility(View.GONE);
                    wfLogHolder.statusText.setTextColor(wfLogHolder.context.getResources().getColor(R.color.adts_0CA050));
                    wfLogHolder.statusText.setBackgroundResource(R.drawable.adts_ai_log_success_bg_16dp);
                    wfLogHolder.statusText.setText(TimeFormat.countFills(instanceLogs) + " fill");
                }

                // A null or empty instance list hides the section. Otherwise the container is
                // emptied and a fresh InstanceLogView is built for this log, so one such view
                // remains after each bind.
                if (null == instanceLogs || instanceLogs.isEmpty()) {
                    wfLogHolder.instanceSection.setVisibility(View.GONE);
                } else {
                    wfLogHolder.instanceSection.setVisibility(View.VISIBLE);
                    wfLogHolder.instanceContainer.removeAllViews();
                    wfLogHolder.instanceLogView = new InstanceLogView(wfLogHolder.context);
                    wfLogHolder.instanceLogView.setData(log);
                    wfLogHolder.instanceContainer.addView(wfLogHolder.instanceLogView);
                }
                break;
            default:
        }
    }
}
