/*
 * Lists the ad items of one network's detail screen and lets each row request and show a test ad
 * through AdLauncher. Each bind creates a RowListener tied to the item, so results are written
 * onto the item's status and message and the row is redrawn by finding the item's current index.
 * The status picks both the row's status string and its colour, and a message, when present, is
 * appended after the status.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a network's instances or test ids: name, format, placement id and the status of the
 * last request, with buttons that load and show the row's ad through AdLauncher.
 */
public class InstanceAdapter extends RecyclerView.Adapter<InstanceAdapter.RowHolder> {
    public final Context context;
    // The network whose adapter loads the ads: the one that the detail screen shows.
    public final int platform;
    public final List<ItemWrapper> items = new ArrayList<>();

    public InstanceAdapter(RecyclerView recyclerView, List<? extends ItemWrapper> list) {
        context = recyclerView.getContext();
        // Outside TsDetailActivity the platform is -1, and AdLauncher receives that value as it
        // is.
        platform = context instanceof TsDetailActivity ? ((TsDetailActivity) context).mediationId : -1;
        // The list is copied, so later changes to the caller's list show only after setData.
        items.addAll(list);
    }

    public void setData(List<? extends ItemWrapper> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.adts_item_instance, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        ItemWrapper item = items.get(position);
        // Instances show their name; test ids have no name, so they show their placement id.
        holder.name.setText(item instanceof InstanceItem ? ((InstanceItem) item).name : item.placementId);
        holder.info.setText(TypeFormatter.format(item.adType) + "   " + item.placementId);
        int text = item.status == FilterTag.SUCCESS ? ResourceIds.string.adts_status_success
                : item.status == FilterTag.FAILED ? ResourceIds.string.adts_status_failed : ResourceIds.string.adts_status_waiting;
        int color = item.status == FilterTag.SUCCESS ? ResourceIds.color.adts_0CA050
                : item.status == FilterTag.FAILED ? ResourceIds.color.adts_DF2E30 : ResourceIds.color.adts_999999;
        String status = context.getString(text);
        // With a message the text reads as the status string, a colon, then the message.
        holder.status.setText(item.message == null ? status : status + ": " + item.message);
        holder.status.setTextColor(ContextCompat.getColor(context, color));
        // A new listener per bind, tied to the item and not the position, so a result lands on the
        // right item even after rows move.
        Listener listener = new RowListener(item);
        holder.load.setOnClickListener(v -> {
            // Resetting to WAITING before the request clears the last outcome from the row at
            // once.
            item.status = FilterTag.WAITING;
            item.message = null;
            // indexOf finds the row's current index, since the bound position may be stale by the
            // time of the click.
            notifyItemChanged(items.indexOf(item));
            // position is passed as the request id, so results carry the row's position from bind
            // time.
            AdLauncher.requestAd(position, context, platform, item, listener);
        });
        holder.show.setOnClickListener(v -> AdLauncher.showAd(position, context, platform, item, listener));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView info;
        public final TextView status;
        public final View load;
        public final View show;

        public RowHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(ResourceIds.id.adts_instance_name);
            info = itemView.findViewById(ResourceIds.id.adts_instance_info);
            status = itemView.findViewById(ResourceIds.id.adts_instance_status);
            load = itemView.findViewById(ResourceIds.id.adts_instance_load);
            show = itemView.findViewById(ResourceIds.id.adts_instance_show);
        }
    }

    /** Keeps a request's outcome on its item, which stays when the row is recycled. */
    public class RowListener implements Listener {
        public final ItemWrapper item;

        public RowListener(ItemWrapper item) {
            this.item = item;
        }

        public void update(FilterTag status, String message) {
            item.status = status;
            item.message = message;
            // The item may have left the list through setData before its result arrives; then
            // indexOf gives -1 and no row is redrawn.
            int index = items.indexOf(item);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }

        @Override
        public void onResult(int requestId, String placementId, String message) {
            // A show success also arrives here, so it marks the row SUCCESS just as a load does.
            update(FilterTag.SUCCESS, message);
        }

        @Override
        public void onLoadFailed(int requestId, String placementId, String error) {
            update(FilterTag.FAILED, error);
        }

        @Override
        public void onShowFailed(int requestId, String placementId, String error) {
            // A failed show marks the row FAILED even when its load had succeeded.
            update(FilterTag.FAILED, error);
        }
    }
}
