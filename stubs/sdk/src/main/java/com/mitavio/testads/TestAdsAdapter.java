// Stand-in for an ad network's adapter, which can't be had here: the sample set-up names it for its
// networks whose adapter is in the app. Own code written from the project's calls.
package com.mitavio.testads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavio.sdk.mediation.AdCallback;
import com.mitavio.sdk.mediation.BannerAdCallback;
import com.mitavio.sdk.mediation.CustomAdsAdapter;
import com.mitavio.sdk.mediation.FullScreenAdCallback;
import com.mitavio.sdk.mediation.InterstitialAdCallback;
import com.mitavio.sdk.mediation.NativeAdCallback;
import com.mitavio.sdk.mediation.RewardedVideoAdCallback;
import com.mitavio.sdk.mediation.SplashAdCallback;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loads any ad that has a placement id and fails one without. Banner and native ads are a plain
 * placeholder view; a full-screen ad can be shown once per load.
 */
public class TestAdsAdapter extends CustomAdsAdapter {
    private final Set<String> loaded = new HashSet<>();

    @Override
    public void initBannerAd(Activity activity, Map<String, Object> config, BannerAdCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadBannerAd(Activity activity, String adUnitId, Map<String, Object> config, BannerAdCallback callback) {
        if (missing(adUnitId, callback)) return;
        callback.onLoadSuccess(placeholder(activity, "Test banner " + adUnitId, 320, 50));
    }

    @Override
    public void initNativeAd(Activity activity, Map<String, Object> config, NativeAdCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadNativeAd(Activity activity, String adUnitId, Map<String, Object> config, NativeAdCallback callback) {
        if (missing(adUnitId, callback)) return;
        callback.onLoadSuccess(placeholder(activity, "Test native ad " + adUnitId, 300, 250));
    }

    @Override
    public void initSplashAd(Activity activity, Map<String, Object> config, SplashAdCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadSplashAd(Activity activity, String adUnitId, Map<String, Object> config, SplashAdCallback callback) {
        load(adUnitId, callback);
    }

    @Override
    public void showSplashAd(Activity activity, String adUnitId, ViewGroup container, SplashAdCallback callback) {
        show(adUnitId, callback);
    }

    @Override
    public void initInterstitialAd(Activity activity, Map<String, Object> config, InterstitialAdCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adUnitId, Map<String, Object> config, InterstitialAdCallback callback) {
        load(adUnitId, callback);
    }

    @Override
    public void showInterstitialAd(Activity activity, String adUnitId, InterstitialAdCallback callback) {
        show(adUnitId, callback);
    }

    @Override
    public void initRewardedVideo(Activity activity, Map<String, Object> config, RewardedVideoAdCallback callback) {
        callback.onInitSuccess();
    }

    @Override
    public void loadRewardedVideo(Activity activity, String adUnitId, Map<String, Object> config, RewardedVideoAdCallback callback) {
        load(adUnitId, callback);
    }

    @Override
    public void showRewardedVideo(Activity activity, String adUnitId, RewardedVideoAdCallback callback) {
        show(adUnitId, callback);
    }

    private boolean missing(String adUnitId, AdCallback callback) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            callback.onLoadFailed("No placement id");
            return true;
        }
        return false;
    }

    private void load(String adUnitId, FullScreenAdCallback callback) {
        if (missing(adUnitId, callback)) return;
        loaded.add(adUnitId);
        callback.onLoadSuccess();
    }

    private void show(String adUnitId, FullScreenAdCallback callback) {
        if (loaded.remove(adUnitId)) {
            callback.onShowSuccess();
        } else {
            callback.onShowFailed("No ad loaded for " + adUnitId);
        }
    }

    private View placeholder(Activity activity, String text, int widthDp, int heightDp) {
        float density = activity.getResources().getDisplayMetrics().density;
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1A, 0x7D, 0xF1));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) (widthDp * density), (int) (heightDp * density)));
        return view;
    }
}
