/*
 * Binds one placement row of the inspector list: its name, its instance count, its most recent
 * inspector log and, for some ad types, an inventory ratio. bind acts only on DetailHeaderItem
 * rows and sets each view it touches on every call, because RecyclerView reuses the holder across
 * rows. bindInventory reads the available count through TimeFormat and keeps it, with the
 * capacity, in the holder's fields. A click on the row opens the placement's detail screen through
 * the callback.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.view.AiCaptionView;

import java.util.List;

public class InstanceViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public View contentView;
    public final View lineView;
    public final ImageView adTypeIcon;
    public final TextView placementName;
    public final AiCaptionView inventoryCaption;
    public final AiCaptionView instanceCaption;
    public final AiCaptionView lastLogCaption;
    /**
     * Written by bindInventory on each bind; inventorySize is refreshed only for non-promote
     * types.
     */
    public int availableInventory;
    public int inventorySize;

    public InstanceViewHolder(View itemView) {
        super(itemView);
        contentView = itemView.findViewById(ResourceIds.id.adts_adn_item_content);
        context = itemView.getContext();
        lineView = itemView.findViewById(ResourceIds.id.adts_item_line);
        adTypeIcon = itemView.findViewById(ResourceIds.id.adts_img_ad_type);
        placementName = itemView.findViewById(ResourceIds.id.adts_placement_name);
        inventoryCaption = itemView.findViewById(ResourceIds.id.adts_inventory);
        instanceCaption = itemView.findViewById(ResourceIds.id.adts_instance);
        lastLogCaption = itemView.findViewById(ResourceIds.id.adts_last_log);
    }

    /**
     * The caption shows available over capacity; for example, 3 available gives "Inventory  3/1"
     * for a promote card, or "Inventory  3/5" when countInstances returns 5.
     */
    public final void bindInventory(DetailHeaderItem headerItem, boolean isPromoteCard) {
        availableInventory = TimeFormat.getAvailableInventory(headerItem.placementId);
        if (isPromoteCard) {
            inventoryCaption.setCaption(1, Text.newBuilder("Inventory  ").append(availableInventory).append("/1").toString());
        } else {
            inventorySize = TimeFormat.countInstances(headerItem);
            inventoryCaption.setCaption(1, Text.newBuilder("Inventory  ").append(availableInventory).append("/").append(inventorySize).toString());
        }
    }

    public void bind(int groupType, CountProvider item, final PlacementAdapter.Callback callback,
                     boolean isLastChild) {

        if (item instanceof DetailHeaderItem) {
            // Assumes the content view sits in a RelativeLayout; group type 1 gets the 8dp top
            // margin and every other type gets 20dp.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            if (groupType == 1) {
                layoutParams.topMargin = context
                        .getResources().getDimensionPixelSize(ResourceIds.dimen.adts_8dp);
            } else {
                layoutParams.topMargin = context
                        .getResources().getDimensionPixelSize(ResourceIds.dimen.adts_20dp);
            }
            final DetailHeaderItem headerItem = (DetailHeaderItem) item;
            placementName.setText(headerItem.name);
            // Hides the divider under the last row of a group.
            lineView.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
            int totalInstance = 0;
            List<KeyValue> instances = headerItem.instances;
            // A null or empty instance list shows "Instance  0".
            if (instances != null && !instances.isEmpty()) {
                totalInstance = instances.size();
            }
            instanceCaption.setCaption(2, "Instance  " + totalInstance);
            // Inspector logs are looked up by the placement id as a String.
            String placementId = "" + headerItem.placementId;
            PlacementLog placementLog = InspectorManager.getInstance().getPlacementLog(placementId);
            // A missing log, a null list or an empty list all hide the caption.
            if (placementLog != null && placementLog.getLogList() != null && !placementLog.getLogList().isEmpty()) {
                lastLogCaption.setVisibility(View.VISIBLE);
                // Only the first entry of the log list is shown, and a null entry hides the
                // caption.
                BaseLog log = placementLog.getLogList().get(0);
                if (log == null) {
                    lastLogCaption.setVisibility(View.GONE);
                } else {
                    lastLogCaption.setVisibility(View.VISIBLE);
                    int logTag = log.getLogTag();
                    int eventTag = log.getEventTag();
                    // The log's start time, formatted, prefixes every caption below.
                    String time = TimeFormat.formatTime(log.getStart());
                    // Each log tag picks its own caption style argument and message; a tag other
                    // than 1 to 4 sets no new text.
                    switch (logTag) {
                        case 1:
                            String desc = null;
                            // Only event 1001 counts as success; any other event tag is reported
                            // as an init error.
                            if (eventTag == 1001) {
                                desc = " SDK init Success";
                            } else {
                                desc = " SDK init Error";
                            }
                            lastLogCaption.setCaption(6, time + desc);
                            break;
                        case 2:
                            desc = null;
                            // Tag 2 logs are cast to InventoryLog to read the sizes; event 2001
                            // reads as in and anything else as out, giving for example " Inventory
                            // in 2/4" after the time.
                            InventoryLog inventoryLog = (InventoryLog) log;
                            if (eventTag == 2001) {
                                desc = " Inventory in";
                            } else {
                                desc = " Inventory out";
                            }
                            lastLogCaption.setCaption(1, time + desc + " " + inventoryLog.getAvailableSize() + "/" + inventoryLog.getInventorySize());
                            break;
                        case 3:
                            // Event 3002 is the user id change, events 3001, 3003 and 3004 all
                            // read as tag changes, and other events set no text.
                            switch (eventTag) {
                                case 3002:
                                    lastLogCaption.setCaption(3, time + " Custom user id changed Success");
                                    break;
                                case 3001:
                                case 3003:
                                case 3004:
                                    lastLogCaption.setCaption(4, time + " Custom tags changed Success");
                                    break;
                            }
                            break;
                        case 4:
                            WaterfallLog waterfallLog = (WaterfallLog) log;
                            boolean isSuccess = eventTag == 4001;
                            String name = waterfallLog.getMediationRuleName();
                            String content = null;
                            if (isSuccess) {
                                // The fill text is empty for zero fills, "1 Fill" for one and "N
                                // Fills" above that, so two fills give the time, the rule name and
                                // "2 Fills"; any event other than 4001 is shown as an error.
                                int fills = TimeFormat.countFills(waterfallLog.getInstanceLogs());
                                String fillCount = "";
                                if (fills == 1) {
                                    fillCount = "1 Fill";
                                } else if (fills > 1) {
                                    fillCount = fills + " Fills";
                                }
                                content = time + " " + name + " " + fillCount;
                            } else {
                                content = time + " " + name + " Error";
                            }
                            lastLogCaption.setCaption(5, content);
                            break;
                    }
                }
            } else {
                lastLogCaption.setVisibility(View.GONE);
            }
            // Resets visibility first because a reused holder may still carry GONE from a banner
            // or splash row.
            inventoryCaption.setVisibility(View.VISIBLE);
            // Banner (0) and splash (4) rows hide the inventory, the promote card (5) shows
            // capacity 1, and types 1 to 3 count instances; any other type keeps the caption
            // visible with old text.
            switch (headerItem.adType) {
                case 0:
                    inventoryCaption.setVisibility(View.GONE);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_banner);
                    break;
                case 1:
                    bindInventory(headerItem, false);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_native);
                    break;
                case 2:
                    bindInventory(headerItem, false);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_rewarded_video);
                    break;
                case 3:
                    bindInventory(headerItem, false);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_intersititial);
                    break;
                case 4:
                    inventoryCaption.setVisibility(View.GONE);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_splash);
                    break;
                case 5:
                    bindInventory(headerItem, true);
                    adTypeIcon.setImageResource(ResourceIds.drawable.adts_ai_promote_card);
                    break;
            }
            // Opens TsAiDetailActivity for this placement. A non-null callback must be an
            // AiHomeFragment, or the cast fails.
            contentView.setOnClickListener(v -> {
                // With a null callback the row stays clickable but does nothing.
                if (callback != null) {
                    Fragment fragment = (AiHomeFragment) callback;
                    if (headerItem instanceof DetailHeaderItem) {
                        TsAiDetailActivity.start(fragment.getActivity(), headerItem.placementId);
                    }
                }
            });
        }
    }

}
