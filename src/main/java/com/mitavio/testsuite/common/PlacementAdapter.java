package com.mitavio.testsuite.common;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;

import java.util.List;

/** The placement rows of the inspector's home. */
public class PlacementAdapter extends RecyclerView.Adapter<InstanceViewHolder> {
    /** The fragment that lists the placements; a tapped row opens its placement's logs from it. */
    public interface Callback {
    }

    public final List<DetailHeaderItem> placements;
    public final Callback callback;

    public PlacementAdapter(List<DetailHeaderItem> placements, Callback callback) {
        this.placements = placements;
        this.callback = callback;
    }

    @Override
    public InstanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstanceViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.adts_ai_item_placement, parent, false));
    }

    @Override
    public void onBindViewHolder(InstanceViewHolder holder, int position) {
        // The first row keeps the wider gap to the app bar; the last one has no divider.
        holder.bind(position == 0 ? 0 : 1, placements.get(position), callback, position == placements.size() - 1);
    }

    @Override
    public int getItemCount() {
        return placements.size();
    }
}
