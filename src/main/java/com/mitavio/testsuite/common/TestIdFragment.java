/*
 * Creates itself with a mediation id in its arguments, then lists that network's instances in a
 * recycler view once the view exists.
 */
package com.mitavio.testsuite.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;

/** The Test ID tab: the network's test ids, each of which can load and show its test ad. */
public class TestIdFragment extends Fragment {
    private static final String ARG_PARAM = "mediation_id";

    public static TestIdFragment newInstance(int mediationId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, mediationId);
        TestIdFragment fragment = new TestIdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The home screen's layout is reused, since only its recycler view is needed here.
        return inflater.inflate(ResourceIds.layout.adts_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(ResourceIds.id.adts_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // When the argument is missing, -1 is looked up instead.
        AdInstance network = InstanceManager.getAdInstance(getArguments().getInt(ARG_PARAM, -1));
        // With no network or no instance list, the recycler keeps no adapter and shows nothing.
        if (network != null && network.getInstances() != null) {
            recyclerView.setAdapter(new InstanceAdapter(recyclerView, network.getInstances()));
            // The spacing is added only alongside the adapter, so an empty list gets no
            // decoration.
            recyclerView.addItemDecoration(new SpacingDecoration(
                    getResources().getDimensionPixelSize(ResourceIds.dimen.adts_recycler_item_space)));
        }
    }
}
