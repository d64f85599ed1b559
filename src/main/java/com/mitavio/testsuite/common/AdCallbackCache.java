/*
 * Hands out one callback object for each ad type and each pair of platform and placement id, and
 * creates it on the first request. Later requests return that same instance. Each getter builds a
 * key such as "3_home" for platform 3 and placement "home", then passes it to cached. The five
 * maps are separate, so one key can hold a banner callback and a native callback at the same time.
 * Holder.INSTANCE is the one shared cache.
 */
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
        return cached(bannerCallbacks, platform + "_" + placementId, new BannerCallback());
    }

    public NativeCallback getNativeCallback(int platform, String placementId) {
        return cached(nativeCallbacks, platform + "_" + placementId, new NativeCallback());
    }

    public SplashCallback getSplashCallback(int platform, String placementId) {
        return cached(splashCallbacks, platform + "_" + placementId, new SplashCallback());
    }

    public InterstitialCallback getInterstitialCallback(int platform, String placementId) {
        return cached(interstitialCallbacks, platform + "_" + placementId, new InterstitialCallback());
    }

    public RewardedVideoCallback getRewardedCallback(int platform, String placementId) {
        return cached(rewardedCallbacks, platform + "_" + placementId, new RewardedVideoCallback());
    }

    /** Map.computeIfAbsent needs API 24, and the suite runs from API 19. */
    private static <T> T cached(Map<String, T> map, String key, T fresh) {
        // A fresh callback is built on every call but is stored only under a new key; otherwise it
        // is dropped and the stored one is returned.
        if (!map.containsKey(key)) {
            map.put(key, fresh);
        }
        return map.get(key);
    }

    public static class Holder {
        public static final AdCallbackCache INSTANCE = new AdCallbackCache();
    }
}
