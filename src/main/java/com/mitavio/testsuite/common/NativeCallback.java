/*
 * Loads a native ad through the network's adapter and passes the loaded view on to the shared load
 * handling.
 */
package com.mitavio.testsuite.common;

import android.view.View;

import com.mitavio.sdk.mediation.NativeAdCallback;

public class NativeCallback extends CachedCallback implements NativeAdCallback {
    @Override
    public void load() {
        adapter.loadNativeAd(activity, placementId, config, this);
    }

    @Override
    public void onLoadSuccess(View adView) {
        // Unlike full-screen ads, a native load brings a view, which is kept here.
        onLoaded(adView);
    }
}
