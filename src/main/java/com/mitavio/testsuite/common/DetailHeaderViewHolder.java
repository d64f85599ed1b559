/*
 * Binds a DetailHeaderItem into the log list's header row: ad type icon, title, name, id subtitle
 * and two captions. The instance caption shows the configured instance count. The inventory
 * caption shows TimeFormat's available inventory for the placement against that count, for example
 * "Inventory  2/5". A click on the inventory caption opens an InventoryDialog with the placement
 * DataHolder holds for the item's id.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.view.AiCaptionView;

/** The placement header of the log list; its inventory caption opens the InventoryDialog. */
public class DetailHeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * Ordered by format number from 0 to 5, the same order as DataHolder.AD_TYPES.
     */
    public static final int[] AD_TYPE_ICONS = {ResourceIds.drawable.adts_ai_banner, ResourceIds.drawable.adts_ai_native,
            ResourceIds.drawable.adts_ai_rewarded_video, ResourceIds.drawable.adts_ai_intersititial,
            ResourceIds.drawable.adts_ai_splash, ResourceIds.drawable.adts_ai_promote_card};

    public final ImageView adTypeIcon;
    public final TextView titleText;
    public final TextView nameText;
    public final TextView idText;
    public final AiCaptionView instanceCaption;
    public final AiCaptionView inventoryCaption;

    public DetailHeaderViewHolder(View itemView) {
        super(itemView);
        adTypeIcon = itemView.findViewById(ResourceIds.id.adts_img_ad_type);
        titleText = itemView.findViewById(ResourceIds.id.adts_ai_header_title);
        nameText = itemView.findViewById(ResourceIds.id.adts_placement_name);
        idText = itemView.findViewById(ResourceIds.id.adts_ai_placement_id);
        instanceCaption = itemView.findViewById(ResourceIds.id.adts_instance);
        inventoryCaption = itemView.findViewById(ResourceIds.id.adts_inventory);
    }

    public void bind(Object o, AiLogAdapter.ItemListener listener) {
        DetailHeaderItem item = (DetailHeaderItem) o;
        // A format outside 0 to 5 leaves whatever icon the recycled view already showed.
        if (item.format >= 0 && item.format < AD_TYPE_ICONS.length) {
            adTypeIcon.setImageResource(AD_TYPE_ICONS[item.format]);
        }
        titleText.setText(item.title);
        nameText.setText(item.name);
        idText.setText(item.subtitle);
        instanceCaption.setCaption(2, "Instance  " + item.count);
        inventoryCaption.setCaption(1, "Inventory  " + TimeFormat.getAvailableInventory(item.id) + "/" + item.count);
        inventoryCaption.setOnClickListener(v -> {
            // The header holds a copy of the placement; the dialog reads the whole one.
            InventoryDialog dialog = new InventoryDialog(v.getContext(), ResourceIds.style.adts_DialogTheme);
            // The placement is looked up at click time, so the dialog gets the item from the
            // latest load; it is null if the id is no longer loaded.
            dialog.placement = DataHolder.Holder.INSTANCE.getPlacementInfo(item.id);
            dialog.show();
        });
    }
}
