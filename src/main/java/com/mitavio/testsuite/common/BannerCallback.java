/*
 * Banner callback: load asks the adapter for a banner with the request bound by setup, and the
 * loaded view goes to onLoaded.
 */
package com.mitavio.testsuite.common;

import android.view.View;

import com.mitavio.sdk.mediation.BannerAdCallback;

public class BannerCallback extends CachedCallback implements BannerAdCallback {
    @Override
    public void load() {
        adapter.loadBannerAd(activity, placementId, config, this);
    }

    @Override
    public void onLoadSuccess(View adView) {
        onLoaded(adView);
    }
}
