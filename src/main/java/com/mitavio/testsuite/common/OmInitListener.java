/*
 * Waits for the SDK to initialise, then loads the held item on platform 19, or reports the init
 * error as the request's failure.
 */
package com.mitavio.testsuite.common;

import android.app.Activity;

import com.mitavio.sdk.InitCallback;

/** The maker's own network (platform 19) loads once the SDK has initialised. */
public class OmInitListener implements InitCallback {
    public final Activity activity;
    public final ItemWrapper itemWrapper;
    public final Listener listener;
    public final int requestId;

    public OmInitListener(Activity activity, ItemWrapper itemWrapper, Listener listener, int requestId) {
        this.activity = activity;
        this.itemWrapper = itemWrapper;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess() {
        // The request id given at construction passes on unchanged, so the caller's listener can
        // match the result.
        AdLauncher.loadAd(activity, 19, itemWrapper, listener, requestId);
    }

    @Override
    public void onError(String error) {
        // The item's placement id goes with the error, just as for any other failed load.
        AdLauncher.notifyFailed(listener, requestId, itemWrapper.placementId, error);
    }
}
