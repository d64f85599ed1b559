/*
 * Loads an interstitial through the network's adapter, with this object receiving its load and
 * show events.
 */
package com.mitavio.testsuite.common;

import com.mitavio.sdk.mediation.InterstitialAdCallback;

public class InterstitialCallback extends FullScreenCallback implements InterstitialAdCallback {
    @Override
    public void load() {
        adapter.loadInterstitialAd(activity, placementId, config, this);
    }
}
