/*
 * Bottom-sheet dialog that shows, for one placement, the instances currently available according
 * to InspectorManager. It also shows an available-to-total inventory count and the refresh
 * interval. The caller must assign placement before the dialog is first shown, because onCreate
 * reads it only once. With a null placement, the texts, icon and list keep their layout defaults.
 * InstanceAdapter and InstanceHolder render one row per available BaseInstance.
 */
package com.mitavio.testsuite.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;

import java.util.List;
import java.util.Map;

public class InventoryDialog extends Dialog {
    public ImageView iconImg;
    public TextView inventoryNumText;
    public TextView intervalText;
    public RecyclerView contentRecycler;

    public DetailHeaderItem placement;


    public InventoryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        Window window = getWindow();
        if (null != window) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wlp);
            window.setWindowAnimations(ResourceIds.style.adts_DialogThemeBottomAnim);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(ResourceIds.drawable.adts_ai_dialog_bg_top16dp);
        }
        setContentView(ResourceIds.layout.adts_ai_list_dialog);
        iconImg = findViewById(ResourceIds.id.adts_icon_img);

        inventoryNumText = findViewById(ResourceIds.id.adts_inventory_num);
        intervalText = findViewById(ResourceIds.id.adts_inventory_interval);
        contentRecycler = findViewById(ResourceIds.id.adts_content_recycler);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (placement != null) {
            int remainNum = 0;
            // The placement id is converted to a string for the inspector lookups. With no
            // available instances, the recycler gets no layout manager or adapter and the count
            // stays 0.
            List<BaseInstance> instances = InspectorManager.getInstance().getAvailableInstance(placement.placementId + "");
            if (instances != null && !instances.isEmpty()) {
                remainNum = instances.size();
                contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                InstanceAdapter adapter = new InstanceAdapter(instances);
                contentRecycler.setAdapter(adapter);
            }

            int totalNum = TimeFormat.countInstances(placement);
            // Shows available over configured instances. For example, 2 available out of 5
            // configured renders "Inventory: 2/5".
            inventoryNumText.setText("Inventory: " + remainNum + "/" + totalNum);
            int intervalTime = InspectorManager.getInstance().getIntervalTime(placement.placementId + "");
            // fall back to the first configured interval, or 30 seconds
            if (intervalTime <= 0) {
                Map<Integer, Integer> instanceIntervals = placement.getIntervals();
                if (instanceIntervals != null && !instanceIntervals.isEmpty()) {
                    // Takes the value of the first entry the map's iterator yields, even if that
                    // value is itself zero or negative.
                    for (Map.Entry<Integer, Integer> entry : instanceIntervals.entrySet()) {
                        intervalTime = entry.getValue();
                        break;
                    }
                } else {
                    intervalTime = 30;
                }
            }
            intervalText.setText("Interval:  " + intervalTime + "s");

            iconImg.setImageResource(ResourceIds.drawable.adts_ai_detail_inventory);
        }
    }

    /**
     * Binds the list captured at dialog creation. Later changes in the inspector are not
     * re-fetched.
     */
    public class InstanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final List<BaseInstance> instances;

        public InstanceAdapter(List<BaseInstance> instances) {
            this.instances = instances;
        }

        @Override
        public int getItemCount() {
            return instances.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.adts_ai_item_instance, parent, false);
            return new InstanceHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            InstanceHolder h = (InstanceHolder) holder;
            BaseInstance instance = instances.get(position);
            // The divider line is hidden on the last row only, so no separator trails the list.
            boolean isLast = position == instances.size() - 1;
            h.itemLine.setVisibility(isLast ? View.GONE : View.VISIBLE);
            h.nameText.setText(instance.getName());
            // getHb() equal to 1 shows the bidding icon and label. Every other value is labelled
            // as waterfall.
            if (instance.getHb() == 1) {
                h.biddingIcon.setVisibility(View.VISIBLE);
                h.biddingTypeText.setText("Bidding");
            } else {
                h.biddingIcon.setVisibility(View.GONE);
                h.biddingTypeText.setText("Waterfall");
            }
            h.timeText.setText(TimeFormat.formatTime(instance.getLoadStart()));
            h.revenueText.setText(TimeFormat.formatRevenue(instance.getRevenue()));
        }
    }

    /**
     * Holds one row's views. The time and revenue texts are forced visible whatever the layout's
     * default visibility.
     */
    public class InstanceHolder extends RecyclerView.ViewHolder {
        public final View itemLine;
        public final TextView nameText;
        public final ImageView biddingIcon;
        public final TextView biddingTypeText;
        public final TextView timeText;
        public final TextView revenueText;

        public InstanceHolder(View itemView) {
            super(itemView);
            itemLine = itemView.findViewById(ResourceIds.id.adts_item_line);
            nameText = itemView.findViewById(ResourceIds.id.adts_instance_name);
            biddingIcon = itemView.findViewById(ResourceIds.id.adts_icon_bidding);
            biddingTypeText = itemView.findViewById(ResourceIds.id.adts_bidding_type);
            timeText = itemView.findViewById(ResourceIds.id.adts_instance_time);
            timeText.setVisibility(View.VISIBLE);
            revenueText = itemView.findViewById(ResourceIds.id.adts_instance_revenue);
            revenueText.setVisibility(View.VISIBLE);
        }
    }
}
