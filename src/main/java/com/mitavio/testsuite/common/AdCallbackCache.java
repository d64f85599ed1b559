package com.mitavio.testsuite.common;

import java.util.HashMap;
import java.util.Map;

/**
 * One callback per ad type, network and placement, so a show finds the callback that its load
 * went through.
 */
public class AdCallbackCache {
    public final Map<String, BannerCallback> bannerCallbacks = new HashMap<>();
    public final Map<String, NativeCallback> nativeCallbacks = new HashMap<>();
    public final Map<String, SplashCallback> splashCallbacks = new HashMap<>();
    public final Map<String, InterstitialCallback> interstitialCallbacks = new HashMap<>();
    public final Map<String, RewardedVideoCallback> rewardedCallbacks = new HashMap<>();

    public BannerCallback getBannerCallback(int platform, String placementId) {
        return bannerCallbacks.computeIfAbsent(platform + "_" + placementId, k -> new BannerCallback());
    }

    public NativeCallback getNativeCallback(int platform, String placementId) {
        return nativeCallbacks.computeIfAbsent(platform + "_" + placementId, k -> new NativeCallback());
    }

    public SplashCallback getSplashCallback(int platform, String placementId) {
        return splashCallbacks.computeIfAbsent(platform + "_" + placementId, k -> new SplashCallback());
    }

    public InterstitialCallback getInterstitialCallback(int platform, String placementId) {
        return interstitialCallbacks.computeIfAbsent(platform + "_" + placementId, k -> new InterstitialCallback());
    }

    public RewardedVideoCallback getRewardedCallback(int platform, String placementId) {
        return rewardedCallbacks.computeIfAbsent(platform + "_" + placementId, k -> new RewardedVideoCallback());
    }

    public static class Holder {
        public static final AdCallbackCache INSTANCE = new AdCallbackCache();
    }
}
