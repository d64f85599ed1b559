/*
 * Loads a splash ad through the inherited adapter, passing itself as the SplashAdCallback.
 */
package com.mitavio.testsuite.common;

import com.mitavio.sdk.mediation.SplashAdCallback;

public class SplashCallback extends FullScreenCallback implements SplashAdCallback {
    @Override
    public void load() {
        adapter.loadSplashAd(activity, placementId, config, this);
    }
}
