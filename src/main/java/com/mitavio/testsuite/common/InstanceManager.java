package com.mitavio.testsuite.common;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.widget.Toast;

import com.mitavio.sdk.mediation.CustomAdsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The suite's state while it is open: the application, and the checked ad networks by their
 * mediation id. init and release bracket one opening of the suite.
 */
public class InstanceManager {
    public static Application application;
    public static final SparseArray<AdInstance> instances = new SparseArray<>();
    // The adapters made for test ads, one per network.
    public static SparseArray<CustomAdsAdapter> adapters = new SparseArray<>();

    public static void init(Application app) {
        application = app;
    }

    public static void release() {
        instances.clear();
        AdLauncher.clearCaches();
    }

    public static void showToast(int resId) {
        Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
    }

    public static AdInstance getAdInstance(int mediationId) {
        return instances.get(mediationId);
    }

    /** Replaces the networks with a new load's. */
    public static void setAdInstances(List<AdInstance> list) {
        instances.clear();
        for (AdInstance instance : list) {
            instances.put(instance.mediationId, instance);
        }
    }

    /**
     * The network's adapter, made from its class name on first use; null when the class is missing
     * or can't be made, which AdLauncher reports as the request's failure.
     */
    public static CustomAdsAdapter getAdapter(int platform, String className) {
        CustomAdsAdapter adapter = adapters.get(platform);
        if (adapter == null) {
            try {
                adapter = (CustomAdsAdapter) Class.forName(className).getDeclaredConstructor().newInstance();
                adapters.put(platform, adapter);
            } catch (Exception e) {
                Logger.error("Failed to create adapter " + className + ": " + e);
            }
        }
        return adapter;
    }

    /** What an adapter loads with: the placement id under "pid". */
    public static Map<String, Object> buildConfig(AdInstance adInstance, ItemWrapper item) {
        Map<String, Object> config = new HashMap<>();
        config.put("pid", item.placementId);
        return config;
    }

    /**
     * The maker's own network (platform 19) knows an instance by its mediation placement id, as in
     * AdLauncher.showAd. A bidding instance's bid goes in under "extInfo".
     */
    public static Map<String, Object> buildConfig(AdInstance adInstance, InstanceItem item, String extInfo) {
        Map<String, Object> config = buildConfig(adInstance, item);
        if (adInstance.mediationId == 19) {
            config.put("pid", String.valueOf(item.mediationPlacementId));
        }
        if (extInfo != null && !extInfo.isEmpty()) {
            config.put("extInfo", extInfo);
        }
        return config;
    }

    /** Loads a banner and shows it in AdBannerDialog once it has loaded. */
    public static void loadAndShowBanner(Activity activity, CustomAdsAdapter adapter, ItemWrapper item, Listener listener, int requestId) {
        BannerCallback callback = new BannerCallback();
        loadAndShow(callback, activity, adapter, item, listener, requestId);
        adapter.initBannerAd(activity, callback.config, callback);
    }

    public static void loadAndShowNative(Activity activity, CustomAdsAdapter adapter, ItemWrapper item, Listener listener, int requestId) {
        NativeCallback callback = new NativeCallback();
        loadAndShow(callback, activity, adapter, item, listener, requestId);
        adapter.initNativeAd(activity, callback.config, callback);
    }

    private static void loadAndShow(CachedCallback callback, Activity activity, CustomAdsAdapter adapter, ItemWrapper item, Listener listener, int requestId) {
        callback.setup(activity, adapter, item.placementId, listener, requestId);
        callback.config = buildConfig(null, item);
        callback.showOnLoad = true;
    }

    /**
     * Sends the check results for the session's app key to the backend. The listener hears the
     * start at once, and the result on the main thread.
     */
    public static void upload(StatusListener listener) {
        listener.onUploadStart();
        String body;
        try {
            body = buildReport().toString();
        } catch (JSONException e) {
            listener.onUploadFailed();
            return;
        }
        TaskExecutors.executor.execute(() -> {
            boolean sent = false;
            try {
                SessionManager.getInstance().post(application, "upload", body);
                sent = true;
            } catch (Exception e) {
                Logger.error("Upload failed: " + e.getMessage());
            }
            AdLauncher.mainHandler.post(sent ? listener::onUploadSuccess : listener::onUploadFailed);
        });
    }

    /** The app and, per network, its four statuses and the reasons behind them. */
    public static JSONObject buildReport() throws JSONException {
        JSONArray networks = new JSONArray();
        for (int i = 0; i < instances.size(); i++) {
            AdInstance adn = instances.valueAt(i);
            JSONArray reasons = new JSONArray();
            for (List<ReasonEntry> list : Arrays.asList(adn.adapterErrors, adn.warnings, adn.errors)) {
                for (ReasonEntry reason : list) {
                    reasons.put(new JSONObject().put("code", reason.code).put("message", reason.message));
                }
            }
            networks.put(new JSONObject().put("id", adn.mediationId).put("name", adn.name)
                    .put("adapter", adn.stats.adapterStatus).put("sdk", adn.stats.sdkStatus)
                    .put("config", adn.stats.configStatus).put("instance", adn.stats.instance)
                    .put("reasons", reasons));
        }
        return new JSONObject().put("appKey", SessionManager.getInstance().appKey)
                .put("package", AppConfig.packageName).put("version", AppConfig.versionName)
                .put("networks", networks);
    }
}
