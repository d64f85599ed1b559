/*
 * Turns full-screen ad events from the network's adapter into Listener calls, each posted to the
 * main thread.
 */
package com.mitavio.testsuite.common;

import com.mitavio.sdk.mediation.FullScreenAdCallback;

/** Splash, interstitial and rewarded video: loaded first, shown by a later request. */
public abstract class FullScreenCallback extends CachedCallback implements FullScreenAdCallback {
    @Override
    public void onLoadSuccess() {
        // A full-screen load brings no view to keep, so null goes on.
        onLoaded(null);
    }

    @Override
    public void onShowSuccess() {
        AdLauncher.mainHandler.post(new CallbackRunnable(listener, requestId, "Show success"));
    }

    @Override
    public void onShowFailed(String error) {
        // The fields are read now, so the posted task uses the values that were current when the
        // failure arrived.
        Listener l = listener;
        int id = requestId;
        String pid = placementId;
        AdLauncher.mainHandler.post(() -> {
            if (l != null) {
                l.onShowFailed(id, pid, error);
            }
        });
    }
}
