/*
 * Binds the home list's rows. The view type is each item's ItemType ordinal; a header gets the app
 * header holder, which receives the upload callback, and every other type gets a network row that
 * receives the ItemHolder.
 */
package com.mitavio.testsuite.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/** The home list: the app header row, then one row per ad network. */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ItemHolder holder;
    public final UploadCallback callback;
    public final List<DataItem> items = new ArrayList<>();

    public ItemAdapter(ItemHolder holder, UploadCallback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    /**
     * Replaces all rows and redraws the whole list; search calls this on every query.
     */
    public void setItems(List<DataItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal ties view types to the enum's order: HEADER is 0, DETAIL_ITEM 1.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only HEADER gets the header layout; DETAIL_ITEM and any other type fall through to the
        // network row.
        if (viewType == ItemType.HEADER.ordinal()) {
            return new NetworkItemHolder(inflater.inflate(ResourceIds.layout.adts_item_home_header, parent, false));
        }
        return new AdnViewHolder(inflater.inflate(ResourceIds.layout.adts_item_adn, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataItem item = items.get(position);
        // The holder's class, not the item's type, chooses the bind, matching the choice in
        // onCreateViewHolder; a network row is also told whether it is the last row.
        if (viewHolder instanceof NetworkItemHolder) {
            ((NetworkItemHolder) viewHolder).bind(item, callback);
        } else {
            ((AdnViewHolder) viewHolder).bind(position, item, holder, position == items.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Has no methods: the network rows cast it to the HomeFragment that shows the list. */
    public interface ItemHolder {
    }
}
