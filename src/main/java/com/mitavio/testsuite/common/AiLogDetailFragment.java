/*
 * Shows the inspector log list for one placement. onViewCreated reads the placement id from the
 * arguments, copies the stored header info and builds items as the header row, then a FilterData
 * row, then the log entries. The filter panel reports chosen tags through FilterActionListener to
 * filterLogs, which rebuilds items in place and calls refreshList. The up button reloads logs from
 * InspectorManager and reapplies the last tag set. items, logs, header and selectedTags are shared
 * by these paths, and filterLogs puts back both fixed rows at positions 0 and 1 each time it runs.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.adinspector.view.AiLogFilterItemView;
import com.mitavio.testsuite.adinspector.view.AiLogFilterView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AiLogDetailFragment extends Fragment implements AiLogAdapter.ItemListener {

    public RecyclerView recyclerView;

    public AiLogAdapter adapter;

    public List<Object> items;
    public AiLogFilterView filterView;
    public AiLogFilterItemView filterItem;

    public View filterLayer;
    public View filterShadow;
    public FilterData header;

    public List<BaseLog> logs;

    public DetailHeaderItem placementInfo;

    public Set<Integer> selectedTags;

    public int placementId;

    /**
     * The id travels in the argument bundle under "p_id", so it is kept when the fragment is
     * re-created. onViewCreated falls back to -1 when there are no arguments.
     */
    public static AiLogDetailFragment newInstance(int placementId) {
        final Bundle args = new Bundle();
        final AiLogDetailFragment fragment = new AiLogDetailFragment();
        args.putInt("p_id", placementId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.adts_ai_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterShadow = view.findViewById(R.id.adts_log_filter_shadow);
        filterItem = view.findViewById(R.id.adts_ai_log_filter_item);
        filterItem.setBackgroundResource(R.color.adts_FFFFFF);
        items = new ArrayList<>();

        placementId = getArguments() != null ? getArguments().getInt("p_id") : -1;
        // A fresh DetailHeaderItem is filled field by field from the stored one. Setting viewType
        // below therefore changes only this copy and not the object DataHolder returns.
        DetailHeaderItem stored = DataHolder.Holder.INSTANCE.getPlacementInfo(placementId);
        placementInfo = new DetailHeaderItem();
        placementInfo.title = stored.title;
        placementInfo.id = stored.id;
        placementInfo.subtitle = stored.subtitle;
        placementInfo.name = stored.name;
        placementInfo.format = stored.format;
        placementInfo.count = stored.count;
        placementInfo.status = stored.status;
        placementInfo.viewType = stored.viewType;

        placementInfo.viewType = 1;
        items.add(placementInfo);
        header = new FilterData();
        items.add(header);

        // The placement id is turned into a string key for the inspector. A null log list leaves
        // only the two fixed rows.
        logs = InspectorManager.getInstance().getPlacementLog(placementId + "").getLogList();
        if (logs != null) {
            items.addAll(logs);
        }
        adapter = new AiLogAdapter(items, this);

        filterLayer = view.findViewById(R.id.adts_ai_filter_layer);
        filterView = view.findViewById(R.id.adts_filter_view);
        filterView.setOnActionListener(new FilterActionListener(this));
        recyclerView = view.findViewById(R.id.adts_recycler);
        FragmentActivity activity = getActivity();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
        int headerHeight = TimeFormat.dpToPx(activity, 56.0F);
        // minOffset is the status bar height plus the pixel size returned for 56dp. It is handed
        // to LogScrollListener together with the layout manager.
        int minOffset = statusBarHeight + headerHeight;
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new LogSpacingDecoration());
        recyclerView.addOnScrollListener(new LogScrollListener(this, manager, minOffset));
        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.adts_fab_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolling to the top also reloads the logs and reapplies selectedTags, so
                // entries logged since the last load appear.
                recyclerView.scrollToPosition(0);
                reloadLogs();
            }
        });
        view.findViewById(R.id.adts_fab_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check keeps the index from being -1. After onViewCreated, items holds at
                // least the two fixed rows.
                if (!items.isEmpty()) {
                    recyclerView.scrollToPosition(items.size() - 1);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Each call to onResume refreshes the list after the superclass has run.
        super.onResume();
        refreshList();
    }

    /**
     * Notifies the adapter of a full change and rebinds the filter row with header, whose tags
     * filterLogs keeps current.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
        filterItem.bind(header, this);
    }


    /**
     * HideOnEndListener sets the panel and its layer to GONE only when the animation ends, so both
     * stay visible while it plays.
     */
    public void startHideAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.adts_top_out);
        animation.setAnimationListener(new HideOnEndListener(this));
        filterView.startAnimation(animation);
    }


    /**
     * selectedTags stays null until filterLogs has run with a non-empty log list. A null or empty
     * set shows every log.
     */
    public final void reloadLogs() {
        logs = InspectorManager.getInstance().getPlacementLog(placementId + "").getLogList();
        filterLogs(selectedTags);
    }

    /**
     * Returns with no change when the fragment has no activity or there are no logs. In those
     * cases the tags are not stored, and an emptied log list leaves the previous rows on screen.
     */
    public final void filterLogs(Set<Integer> selectedTags) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (logs == null || logs.isEmpty()) {
            return;
        }
        this.selectedTags = selectedTags;
        header.tags = selectedTags;
        // With a null or empty tag set, the full logs list is used as it is. Otherwise a new list
        // collects the matches.
        List<BaseLog> filterList = (selectedTags != null && !selectedTags.isEmpty())
                ? new ArrayList<>() : logs;

        if (selectedTags != null && !selectedTags.isEmpty()) {
            for (BaseLog log : logs) {
                if (log == null) {
                    continue;
                }
                // InitLog entries match on getLogTag and all other logs match on getEventTag. For
                // example, with tags {3} an InitLog whose log tag is 3 is kept whatever its event
                // tag is. Null entries are skipped.
                if (log instanceof InitLog) {
                    if (selectedTags.contains(log.getLogTag())) {
                        filterList.add(log);
                    }
                } else {
                    if (selectedTags.contains(log.getEventTag())) {
                        filterList.add(log);
                    }
                }
            }
        }
        // items is cleared and refilled rather than replaced because the adapter holds this same
        // list instance. The two fixed rows go back first, then the matches.
        items.clear();
        items.add(placementInfo);
        items.add(header);

        items.addAll(filterList);
        refreshList();
    }

    /**
     * Static bridge that FilterActionListener uses to reach filterLogs.
     */
    public static void applySelectedTags(AiLogDetailFragment fragment, Set<Integer> selectedTags) {
        fragment.filterLogs(selectedTags);
    }

    /**
     * What the filter panel calls: Apply filters this fragment's list, and closing runs its hide
     * animation.
     */
    public static class FilterActionListener implements AiLogFilterView.OnFilterActionListener {
        public final AiLogDetailFragment fragment;

        public FilterActionListener(AiLogDetailFragment fragment) {
            this.fragment = fragment;
        }

        public void applyFilterTo(Set<Integer> selectedTags) {
            applySelectedTags(fragment, selectedTags);
        }

        public void startHideAnimation() {
            fragment.startHideAnimation();
        }
    }
}
