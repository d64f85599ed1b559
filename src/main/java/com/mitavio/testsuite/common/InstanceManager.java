package com.mitavio.testsuite.common;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The suite's state while it is open: the application, and the checked ad networks by their
 * mediation id. init and release bracket one opening of the suite.
 */
public class InstanceManager {
    public static Application application;
    public static final SparseArray<AdInstance> instances = new SparseArray<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void release() {
        instances.clear();
    }

    public static void showToast(int resId) {
        if (application != null) {
            Toast.makeText(application, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static AdInstance getAdInstance(int mediationId) {
        return instances.get(mediationId);
    }

    /** Replaces the networks with a new load's. */
    public static void setAdInstances(List<AdInstance> list) {
        instances.clear();
        for (AdInstance instance : list) {
            instances.put(instance.priority, instance);
        }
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
            mainHandler.post(sent ? listener::onUploadSuccess : listener::onUploadFailed);
        });
    }

    /** The app and, per network, its four statuses and the reasons behind them. */
    public static JSONObject buildReport() throws JSONException {
        JSONArray networks = new JSONArray();
        for (int i = 0; i < instances.size(); i++) {
            AdInstance adn = instances.valueAt(i);
            JSONArray reasons = new JSONArray();
            for (List<ReasonEntry> list : List.of(adn.adapterErrors, adn.warnings, adn.errors)) {
                for (ReasonEntry reason : list) {
                    reasons.put(new JSONObject().put("code", reason.code).put("message", reason.message));
                }
            }
            networks.put(new JSONObject().put("id", adn.priority).put("name", adn.name)
                    .put("adapter", adn.stats.adapterStatus).put("sdk", adn.stats.sdkStatus)
                    .put("config", adn.stats.configStatus).put("instance", adn.stats.instance)
                    .put("reasons", reasons));
        }
        return new JSONObject().put("appKey", SessionManager.getInstance().appKey)
                .put("package", AppConfig.packageName).put("version", AppConfig.versionName)
                .put("networks", networks);
    }
}
