/*
 * Lists the ad instances of one mediation entry in a RecyclerView, and shows an empty view instead
 * when there are none. The full list is copied once into instances. The static filterInstances
 * then hands the adapter either that list or a subset of it and swaps the filter button icon. The
 * filter view is created on the first button tap and handed to the host activity to display.
 */
package com.mitavio.testsuite.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.activities.TsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InstanceFragment extends Fragment {

    private static final String ARG_PARAM = "mediation_id";
    /**
     * Full, unfiltered list, loaded once in initViews; every filter starts from it, so earlier
     * filters do not narrow later ones.
     */
    public final List<InstanceItem> instances = new ArrayList<>();
    public RecyclerView recyclerView;
    public FloatingActionButton instanceFab;
    public View emptyView;
    public FilterView filterView;
    public InstanceAdapter adapter;

    public static InstanceFragment newInstance(int mediationId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, mediationId);
        InstanceFragment fragment = new InstanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(ResourceIds.layout.adts_fragment_detail_instance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public final void initViews(View view) {
        emptyView = view.findViewById(ResourceIds.id.adts_no_instance);
        int mediationId = -1;
        if (getArguments() != null) {
            // getInt without a default returns 0 when the key is missing, whereas missing
            // arguments leave -1.
            mediationId = getArguments().getInt(ARG_PARAM);
        }
        recyclerView = view.findViewById(ResourceIds.id.adts_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        AdInstance networkInfo = SuiteController.getAdInstance(mediationId);
        // A null network, a null list or an empty list all lead to the empty view.
        if (networkInfo != null && networkInfo.instanceTypes != null && !networkInfo.instanceTypes.isEmpty()) {
            instances.addAll(networkInfo.instanceTypes);
            showList();
        } else {
            showEmpty();
        }
        adapter = new InstanceAdapter(recyclerView, instances);
        recyclerView.setAdapter(adapter);

        int space = getResources().getDimensionPixelSize(ResourceIds.dimen.adts_recycler_item_space);
        SpacingDecoration decoration = new SpacingDecoration(space);
        recyclerView.addItemDecoration(decoration);
        // Caches as many row views as the adapter held at setup, so rows that scroll back into
        // view are reused without rebinding.
        recyclerView.setItemViewCacheSize(adapter.items.size());

        instanceFab = view.findViewById(ResourceIds.id.adts_instance_fab);
        instanceFab.setOnClickListener(this::showFilter);
    }

    public final void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    public final void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showFilter(View view) {
        // Created once and kept, so later taps show the same filter view.
        if (filterView == null) {
            filterView = new FilterView(getActivity());
            filterView.setOnActionListener(new FilterHost(this));
        }

        filterView.setVisibility(View.VISIBLE);
        FragmentActivity context = getActivity();
        // Only a TsDetailActivity host displays the filter view; with any other host, only its
        // visibility is set.
        if (context instanceof TsDetailActivity) {
            ((TsDetailActivity) context).showFilterView(filterView);
        }
    }

    // An empty set matches every instance.
    public static void filterInstances(InstanceFragment fragment, Set statuses, Set formats) {
        // Without an activity the drawables below cannot be loaded, so a detached fragment is left
        // unchanged.
        if (fragment.getActivity() == null) return;
        if (statuses.isEmpty() && formats.isEmpty()) {
            // No filter is active, so the full list is restored and the outline icon is shown.
            fragment.adapter.setData(fragment.instances);
            if (fragment.instances == null || fragment.instances.isEmpty()) {
                fragment.showEmpty();
            } else {
                fragment.showList();
            }
            fragment.instanceFab.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), ResourceIds.drawable.adts_icon_filter_outline));
        } else {
            List<InstanceItem> result = new ArrayList<>();
            for (InstanceItem instance : fragment.instances) {
                FilterTag status = instance.status;
                // Status and format must both match; for example, statuses {S} with an empty
                // formats set keeps every instance whose status equals S, whatever its ad type.
                boolean matchesStatus = statuses.isEmpty() || statuses.contains(status);
                boolean matchesFormat = formats.isEmpty() || formats.contains(instance.adType);
                if (matchesStatus && matchesFormat) {
                    result.add(instance);
                }
            }
            // With no match the empty view replaces the list; otherwise the adapter receives the
            // matches.
            if (result.isEmpty()) {
                fragment.showEmpty();
            } else {
                fragment.showList();
                fragment.adapter.setData(result);
            }
            // The filled icon marks an active filter.
            fragment.instanceFab.setImageDrawable(ContextCompat.getDrawable(fragment.getActivity(), ResourceIds.drawable.adts_icon_filter));

        }
    }
}
