/*
 * Loads a rewarded video through the adapter, with this object receiving the ad's callbacks.
 */
package com.mitavio.testsuite.common;

import com.mitavio.sdk.mediation.RewardedVideoAdCallback;

public class RewardedVideoCallback extends FullScreenCallback implements RewardedVideoAdCallback {
    @Override
    public void load() {
        adapter.loadRewardedVideo(activity, placementId, config, this);
    }
}
