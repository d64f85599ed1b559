/*
 * Fetches the app's mediation set-up on a background executor, parses the app header and each
 * network with its test ids and instances, runs each network's checks, sorts the networks and
 * posts the result to the main thread. show stores it in this fragment's fields and in
 * InstanceManager, then search rebuilds the adapter's rows from the header plus the networks whose
 * names match. search needs a finished load: it returns early while header is null.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.activities.TsHomeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home list. It loads the app key's mediation set-up from the backend, checks every network
 * in it and shows the app header and one row per network.
 */
public class HomeFragment extends Fragment implements ItemAdapter.ItemHolder {
    public RecyclerView recyclerView;
    public ItemAdapter adapter;
    /**
     * Null until the first load is shown; search takes it as the sign that data is ready.
     */
    public AppHeaderItem header;
    /**
     * Every network from the last load, in sorted order; search filters a copy into the adapter
     * and never changes this list.
     */
    public final List<AdInstance> networks = new ArrayList<>();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceIds.layout.adts_fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(ResourceIds.id.adts_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The hosting activity must implement UploadCallback or this cast throws; the adapter
        // hands it to the header row.
        adapter = new ItemAdapter(this, (UploadCallback) getActivity());
        recyclerView.setAdapter(adapter);
        // The application context outlives this fragment, so the background task holds no
        // reference to the activity.
        load(getActivity().getApplicationContext());
    }

    /** The backend call blocks, so it runs on the executor; the rows are shown on the main thread. */
    public void load(Context context) {
        TaskExecutors.executor.execute(() -> {
            // Any failure, in the fetch, in parsing or in a network's required fields, drops the
            // whole load and shows the failure toast instead.
            try {
                JSONObject setup = new JSONObject(SessionManager.getInstance().get(context, "setup"));
                AppHeaderItem item = parseHeader(setup.getJSONObject("app"));
                List<AdInstance> list = new ArrayList<>();
                JSONArray array = setup.getJSONArray("networks");
                for (int i = 0; i < array.length(); i++) {
                    AdInstance network = parseNetwork(array.getJSONObject(i));
                    // Checks run on the executor too, before any row exists, so each row already
                    // carries its statuses when shown.
                    check(network);
                    list.add(network);
                }
                // Sorted by AdInstance's natural order before the header counts the list.
                Collections.sort(list);
                item.count(list);
                // Only the finished header and list cross to the main thread; no field of this
                // fragment is touched on the executor.
                AdLauncher.mainHandler.post(() -> show(item, list));
            } catch (Exception e) {
                Logger.error("Failed to load the set-up: " + e.getMessage());
                AdLauncher.mainHandler.post(() -> InstanceManager.showToast(ResourceIds.string.adts_load_failed));
            }
        });
    }

    public void show(AppHeaderItem item, List<AdInstance> list) {
        // The load may finish after the fragment has been detached, when getActivity would return
        // null, so the result is dropped.
        if (!isAdded()) {
            return;
        }
        header = item;
        networks.clear();
        networks.addAll(list);
        // Also replaces the networks that the rest of the suite looks up by mediation id.
        InstanceManager.setAdInstances(list);
        // A fresh load resets the rows to the unfiltered list.
        search("");
        ((TsHomeActivity) getActivity()).showAppBar();
    }

    /** Shows the header and the networks whose name matches; an empty query shows them all. */
    public void search(CharSequence query) {
        // Before the first load is shown there is nothing to list, so a query typed early does
        // nothing.
        if (header == null) {
            return;
        }
        List<DataItem> items = new ArrayList<>();
        // The header stays first whatever the query.
        items.add(header);
        for (AdInstance network : networks) {
            if (network.matchesName(query)) {
                items.add(network);
            }
        }
        adapter.setItems(items);
    }

    /** Runs a network's checks and turns their results into its four statuses. */
    public static void check(AdInstance network) {
        network.checkRequirements();
        network.checkAdapterClass();
        InstanceStats stats = network.stats;
        // A missing SDK counts only as a warning, while unmet requirements or a missing adapter
        // are errors; a network with no configured instances gets INSTANCE_FAILED.
        stats.sdkStatus = network.sdkFound ? ConfigStatus.OK : ConfigStatus.WARNING;
        stats.configStatus = network.requirementsMet ? ConfigStatus.OK : ConfigStatus.ERROR;
        stats.adapterStatus = network.adapterFound ? ConfigStatus.OK : ConfigStatus.ERROR;
        stats.instance = network.instanceTypes.isEmpty() ? ConfigStatus.INSTANCE_FAILED : ConfigStatus.OK;
        // A failing network can serve none of its ad types.
        if (network.hasError()) {
            // instanceIds holds ad types, filled in parseNetwork, so each ad type the network has
            // is added as an error code: a network with a banner and an interstitial instance adds
            // 0 and 3.
            network.errorCodes.addAll(network.instanceIds);
        }
    }

    public static AppHeaderItem parseHeader(JSONObject app) {
        AppHeaderItem item = new AppHeaderItem();
        item.appName = app.optString("name");
        item.packageName = app.optString("package");
        // optString yields an empty string for a missing name or package, so the header never
        // holds null there.
        item.platform = app.optInt("platform", 1);
        return item;
    }

    public static AdInstance parseNetwork(JSONObject json) throws JSONException {
        AdInstance network = new AdInstance();
        // name and id are required: getString and getInt throw JSONException and fail the whole
        // load, while the optString fields fall back to empty strings.
        network.setName(json.getString("name"));
        network.mediationId = json.getInt("id");
        network.sdkClassName = json.optString("sdkClass");
        network.sdkVersion = json.optString("sdkVersion");
        network.adapterClassName = json.optString("adapterClass");
        network.adapterVersion = json.optString("adapterVersion");
        network.requiredActivities = strings(json.optJSONArray("activities"));
        network.requiredPermissions = strings(json.optJSONArray("permissions"));
        network.requiredReceivers = strings(json.optJSONArray("receivers"));
        network.requiredProviders = strings(json.optJSONArray("providers"));
        network.requiredMetadata = strings(json.optJSONArray("metaData"));
        network.instances = new ArrayList<>();
        JSONArray testIds = json.optJSONArray("testIds");
        // A missing testIds array leaves instances empty instead of failing.
        for (int i = 0; testIds != null && i < testIds.length(); i++) {
            AdUnitItem unit = new AdUnitItem();
            // Each test id must have placementId and adType; instances keeps the test ids,
            // instanceTypes the configured instances.
            unit.placementId = testIds.getJSONObject(i).getString("placementId");
            unit.adType = testIds.getJSONObject(i).getInt("adType");
            network.instances.add(unit);
        }
        network.instanceTypes = new ArrayList<>();
        JSONArray instances = json.optJSONArray("instances");
        for (int i = 0; instances != null && i < instances.length(); i++) {
            JSONObject o = instances.getJSONObject(i);
            InstanceItem instance = new InstanceItem();
            instance.id = o.getInt("id");
            instance.name = o.optString("name");
            instance.placementId = o.optString("placementId");
            instance.adType = o.getInt("adType");
            // A missing mediationPlacementId becomes 0 and a missing bidding flag false.
            instance.mediationPlacementId = o.optInt("mediationPlacementId");
            instance.bidding = o.optBoolean("bidding");
            network.instanceTypes.add(instance);
            // The ad type, not the instance id, goes into instanceIds.
            network.instanceIds.add(instance.adType);
        }
        return network;
    }

    /** A JSON array of strings as a list; an absent one stays null, so its check is skipped. */
    public static List<String> strings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }
}
