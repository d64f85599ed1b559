package com.mitavio.testsuite.common;

import android.app.Activity;
import android.view.View;

import com.mitavio.sdk.mediation.AdCallback;
import com.mitavio.sdk.mediation.CustomAdsAdapter;

import java.util.Map;

/**
 * What the callbacks of all ad types share: the request they report on, rebound by setup for each
 * request, and the load that follows a successful init. Results reach the Listener on the main
 * thread.
 */
public abstract class CachedCallback implements AdCallback {
    public Activity activity;
    public CustomAdsAdapter adapter;
    public String placementId;
    public Listener listener;
    public int requestId;
    public Map<String, Object> config;
    // Set for banner and native ads shown by InstanceManager: the loaded view opens in a dialog.
    public boolean showOnLoad;

    public void setup(Activity activity, CustomAdsAdapter adapter, String placementId, Listener listener, int requestId) {
        this.activity = activity;
        this.adapter = adapter;
        this.placementId = placementId;
        this.listener = listener;
        this.requestId = requestId;
    }

    /** Loads the ad type through the adapter, once the adapter has initialised it. */
    public abstract void load();

    @Override
    public void onInitSuccess() {
        load();
    }

    @Override
    public void onInitFailed(String error) {
        AdLauncher.notifyFailed(listener, requestId, placementId, "Init failed: " + error);
    }

    @Override
    public void onLoadFailed(String error) {
        AdLauncher.notifyFailed(listener, requestId, placementId, error);
    }

    /** A banner or native view opens in AdBannerDialog when showOnLoad is set. */
    public void onLoaded(View adView) {
        if (showOnLoad && adView != null) {
            AdLauncher.mainHandler.post(() -> {
                AdBannerDialog dialog = new AdBannerDialog(activity);
                dialog.setAdView(adView);
                dialog.show();
            });
        }
        AdLauncher.mainHandler.post(new CallbackRunnable(listener, requestId, "Load success"));
    }
}
