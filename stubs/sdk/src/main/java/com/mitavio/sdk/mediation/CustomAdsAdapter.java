// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.mediation;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.Map;

/**
 * Base class of a network's adapter; the app creates adapters from their class name. Each ad type
 * is initialised, then loaded, then (full-screen types) shown. What an adapter does not override
 * reports failure through its callback: this stand-in serves no ads.
 */
public abstract class CustomAdsAdapter {

    public void initBannerAd(Activity activity, Map<String, Object> config, BannerAdCallback callback) {
        callback.onInitFailed(unsupported("banner"));
    }

    public void loadBannerAd(Activity activity, String adUnitId, Map<String, Object> config, BannerAdCallback callback) {
        callback.onLoadFailed(unsupported("banner"));
    }

    public void initNativeAd(Activity activity, Map<String, Object> config, NativeAdCallback callback) {
        callback.onInitFailed(unsupported("native"));
    }

    public void loadNativeAd(Activity activity, String adUnitId, Map<String, Object> config, NativeAdCallback callback) {
        callback.onLoadFailed(unsupported("native"));
    }

    public void initSplashAd(Activity activity, Map<String, Object> config, SplashAdCallback callback) {
        callback.onInitFailed(unsupported("splash"));
    }

    public void loadSplashAd(Activity activity, String adUnitId, Map<String, Object> config, SplashAdCallback callback) {
        callback.onLoadFailed(unsupported("splash"));
    }

    public void showSplashAd(Activity activity, String adUnitId, ViewGroup container, SplashAdCallback callback) {
        callback.onShowFailed(unsupported("splash"));
    }

    public void initInterstitialAd(Activity activity, Map<String, Object> config, InterstitialAdCallback callback) {
        callback.onInitFailed(unsupported("interstitial"));
    }

    public void loadInterstitialAd(Activity activity, String adUnitId, Map<String, Object> config, InterstitialAdCallback callback) {
        callback.onLoadFailed(unsupported("interstitial"));
    }

    public void showInterstitialAd(Activity activity, String adUnitId, InterstitialAdCallback callback) {
        callback.onShowFailed(unsupported("interstitial"));
    }

    public void initRewardedVideo(Activity activity, Map<String, Object> config, RewardedVideoAdCallback callback) {
        callback.onInitFailed(unsupported("rewarded video"));
    }

    public void loadRewardedVideo(Activity activity, String adUnitId, Map<String, Object> config, RewardedVideoAdCallback callback) {
        callback.onLoadFailed(unsupported("rewarded video"));
    }

    public void showRewardedVideo(Activity activity, String adUnitId, RewardedVideoAdCallback callback) {
        callback.onShowFailed(unsupported("rewarded video"));
    }

    private String unsupported(String adType) {
        return getClass().getSimpleName() + " does not serve " + adType + " ads";
    }
}
