package com.mitavio.testsuite.common;

import android.app.Activity;

/**
 * A bidding instance loads with its bid, which the backend gives for the instance id (document
 * "bid_ID"). The fetch blocks, so this runs on TaskExecutors.executor; the load then runs on the
 * main thread with the bid as its extInfo.
 */
public class PrepareInstanceTask implements Runnable {
    public final Activity activity;
    public final InstanceItem instance;
    public final Listener listener;
    public final int requestId;
    public final int platform;

    public PrepareInstanceTask(Activity activity, InstanceItem instance, Listener listener, int requestId, int platform) {
        this.activity = activity;
        this.instance = instance;
        this.listener = listener;
        this.requestId = requestId;
        this.platform = platform;
    }

    @Override
    public void run() {
        try {
            String bid = SessionManager.getInstance().get(activity, "bid_" + instance.id);
            AdLauncher.mainHandler.post(() -> AdLauncher.loadAd(activity, platform, instance, listener, requestId, bid));
        } catch (Exception e) {
            Logger.error("PlacementId: " + instance.placementId + ", Bid failed: " + e.getMessage());
            AdLauncher.notifyFailed(listener, requestId, instance.placementId, "Bid failed: " + e.getMessage());
        }
    }
}
