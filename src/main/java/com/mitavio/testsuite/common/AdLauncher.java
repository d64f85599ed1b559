/*
 * Static entry points that load and show ads for a numeric platform through its CustomAdsAdapter.
 * requestAd is the front door. It requires an Activity and stamps requestTime, then takes one of
 * three routes: initialize the SDK for platform 19, hand instance items that need preparation to a
 * background PrepareInstanceTask, or call loadAd directly. loadAd builds an adapter config, binds
 * a per-type callback from the shared AdCallbackCache to the current activity, listener and
 * request id, and starts the adapter's init call. showAd resolves the same adapter and callback
 * and asks the adapter to show. Load failures reach the listener through a post to the main
 * thread, while show failures are delivered synchronously on the caller's thread.
 */
package com.mitavio.testsuite.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.mediation.CustomAdsAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdLauncher {

    /**
     * Bound to the main looper, so every posted failure callback runs on the UI thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Same as the full overload with an empty extInfo string.
     */
    public static void loadAd(final Activity activity, final int platform, final ItemWrapper itemWrapper, final Listener listener, int requestId) {
        loadAd(activity, platform, itemWrapper, listener, requestId, "");
    }

    /**
     * Resolves the instance and adapter for the platform and builds the config from the wrapper's
     * concrete type. It then initializes the ad type selected by adType. Any exception along the
     * way, including one from a null adapter or from the adapter's init call, is caught below and
     * reported as a load failure.
     */
    public static void loadAd(final Activity activity, final int platform, final ItemWrapper itemWrapper, final Listener listener, int requestId, String extInfo) {
        try {
            final AdInstance adInstance = InstanceManager.getAdInstance(platform);
            // An unknown platform is reported with an empty placement id, and the adapter is never
            // looked up.
            if (adInstance == null) {
                String msg = "PlacementId: " + itemWrapper.placementId + ", Ad Load Failed";
                Logger.error(msg);
                notifyFailed(listener, requestId, "", "Ad Load Failed");
                return;
            }
            CustomAdsAdapter adapter = InstanceManager.getAdapter(platform, adInstance.adapterClassName);
            // When the wrapper is neither an InstanceItem nor an AdUnitItem, the config stays
            // empty. get("pid") then returns null and the placementId below becomes the text
            // "null".
            Map<String, Object> config = new HashMap<>();

            if (itemWrapper instanceof InstanceItem) {
                config = InstanceManager.buildConfig(adInstance, (InstanceItem) itemWrapper, extInfo);
            } else if (itemWrapper instanceof AdUnitItem) {
                config = InstanceManager.buildConfig(adInstance, (AdUnitItem) itemWrapper);
            }

            // Callbacks are keyed by the pid taken from the built config, not by
            // itemWrapper.placementId, so a load and its later show must resolve to the same key.
            String placementId = String.valueOf(config.get("pid"));
            int type = itemWrapper.adType;
            // Type 0 is banner, 1 native, 4 splash, 3 interstitial and 2 rewarded video. Any other
            // value returns without notifying the listener.
            switch (type) {
                case 0:
                    // The cached callback is rebound to this activity, listener and request id,
                    // and given the config, before the adapter receives it. This way adapter
                    // events report against the current request.
                    BannerCallback bannerCallback = AdCallbackCache.Holder.INSTANCE.getBannerCallback(platform, placementId);
                    bannerCallback.setup(activity, adapter, placementId, listener, requestId);
                    bannerCallback.config = config;
                    adapter.initBannerAd(activity, config, bannerCallback);
                    return;
                case 1:
                    NativeCallback nativeCallback = AdCallbackCache.Holder.INSTANCE.getNativeCallback(platform, placementId);
                    nativeCallback.setup(activity, adapter, placementId, listener, requestId);
                    nativeCallback.config = config;
                    adapter.initNativeAd(activity, config, nativeCallback);
                    return;
                case 4:
                    SplashCallback splashCallback = AdCallbackCache.Holder.INSTANCE.getSplashCallback(platform, placementId);
                    splashCallback.setup(activity, adapter, placementId, listener, requestId);
                    splashCallback.config = config;
                    adapter.initSplashAd(activity, config, splashCallback);
                    return;
                case 3:
                    InterstitialCallback interstitialCallback = AdCallbackCache.Holder.INSTANCE.getInterstitialCallback(platform, placementId);
                    interstitialCallback.setup(activity, adapter, placementId, listener, requestId);
                    interstitialCallback.config = config;
                    adapter.initInterstitialAd(activity, config, interstitialCallback);
                    return;
                case 2:
                    RewardedVideoCallback rewardedCallback = AdCallbackCache.Holder.INSTANCE.getRewardedCallback(platform, placementId);
                    rewardedCallback.setup(activity, adapter, placementId, listener, requestId);
                    rewardedCallback.config = config;
                    adapter.initRewardedVideo(activity, config, rewardedCallback);
                    return;
                default:
                    return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = "PlacementId: " + itemWrapper.placementId + ", Ad Load Failed: " + e.toString();
            Logger.error(msg);
            notifyFailed(listener, requestId, "",
                    e.toString());
        }
    }


    /**
     * Empties the adapter array, if present, and all five callback maps on the shared cache
     * singleton.
     */
    public static void clearCaches() {
        SparseArray<CustomAdsAdapter> adapters = InstanceManager.adapters;
        if (adapters != null) {
            adapters.clear();
        }
        AdCallbackCache cache = AdCallbackCache.Holder.INSTANCE;
        cache.bannerCallbacks.clear();
        cache.nativeCallbacks.clear();
        cache.splashCallbacks.clear();
        cache.interstitialCallbacks.clear();
        cache.rewardedCallbacks.clear();
    }


    /**
     * A null listener is skipped when the post runs.
     */
    public static void notifyFailed(final Listener listener, final int requestId,
                                    final String placementId, final String msg) {
        // The failure is always posted, even when already on the main thread, so the listener runs
        // after the current call has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(requestId, placementId, msg);
                }
            }
        });
    }


    /**
     * Shows an ad previously loaded for the platform. Each precondition failure (non-Activity
     * context, unknown platform, null adapter) is logged and reported through onShowFailed with an
     * empty placement id, then the method returns.
     */
    public static void showAd(final int requestId, final Context context,
                              final int platform, final ItemWrapper itemWrapper,
                              final Listener listener) {
        try {
            if (!(context instanceof Activity)) {
                String msg = "PlacementId: " + itemWrapper.placementId + ", Context is not Activity";
                Logger.error(msg);
                if (listener != null) {
                    listener.onShowFailed(requestId, "",
                            "Context is not Activity");
                }
                return;
            }
            final Activity activity = (Activity) context;
            AdInstance adInstance = InstanceManager.getAdInstance(platform);
            if (adInstance == null) {
                String msg = "PlacementId: " + itemWrapper.placementId + ", Ad Show Failed";
                Logger.error(msg);
                if (listener != null) {
                    listener.onShowFailed(requestId, "",
                            "Ad Show Failed");
                }
                return;
            }
            CustomAdsAdapter adapter = InstanceManager.getAdapter(platform, adInstance.adapterClassName);
            if (adapter == null) {
                String msg = "PlacementId: " + itemWrapper.placementId + ", Ad Show Failed: Adapter is empty";
                Logger.error(msg);
                if (listener != null) {
                    listener.onShowFailed(requestId, "",
                            "Ad Show Failed: Adapter is empty");
                }
                return;
            }

            String placementId = itemWrapper.placementId;
            // For platform 19, an InstanceItem is shown under its mediationPlacementId rendered as
            // a string rather than under its placementId. That string is also the key used for the
            // callback lookup.
            if (platform == 19 && itemWrapper instanceof InstanceItem) {
                placementId = String.valueOf(((InstanceItem) itemWrapper).mediationPlacementId);
            }

            // requestTime is stamped again at show time, replacing the value set by requestAd.
            itemWrapper.requestTime = System.currentTimeMillis();
            int type = itemWrapper.adType;
            switch (type) {
                case 0:
                    // Banner and native bypass the callback cache and adapter show calls. They
                    // receive the whole wrapper so InstanceManager can load and display in one
                    // step.
                    InstanceManager.loadAndShowBanner(activity, adapter, itemWrapper, listener, requestId);
                    break;
                case 1:
                    InstanceManager.loadAndShowNative(activity, adapter, itemWrapper, listener, requestId);
                    break;
                case 4:
                    SplashCallback splashCallback = AdCallbackCache.Holder.INSTANCE.getSplashCallback(platform, placementId);
                    splashCallback.setup(activity, adapter, placementId, listener, requestId);
                    adapter.showSplashAd(activity, placementId, null, splashCallback);
                    break;
                case 3:
                    InterstitialCallback interstitialCallback = AdCallbackCache.Holder.INSTANCE.getInterstitialCallback(platform, placementId);
                    interstitialCallback.setup(activity, adapter, placementId, listener, requestId);
                    adapter.showInterstitialAd(activity, placementId, interstitialCallback);
                    break;
                case 2:
                    RewardedVideoCallback rewardedCallback = AdCallbackCache.Holder.INSTANCE.getRewardedCallback(platform, placementId);
                    rewardedCallback.setup(activity, adapter, placementId, listener, requestId);
                    adapter.showRewardedVideo(activity, placementId, rewardedCallback);
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            String msg = "PlacementId: " + itemWrapper.placementId + ", Ad Show Failed: " + e.toString();
            Logger.error(msg);
            if (listener != null) {
                listener.onShowFailed(requestId, "",
                        e.getMessage());
            }
        }
    }


    /**
     * Entry point for a new request. A non-Activity context is reported through onShowFailed even
     * though no show was attempted.
     */
    public static void requestAd(final int requestId, final Context context, final int platform, final ItemWrapper itemWrapper, final Listener listener) {
        if (!(context instanceof Activity)) {
            Logger.error("Context is not Activity");
            if (listener != null) {
                listener.onShowFailed(requestId, "", "Context is not Activity");
            }
            return;
        }

        // Stamped before branching, so the SDK-init, preparation and direct-load paths all start
        // from the same timestamp.
        itemWrapper.requestTime = System.currentTimeMillis();
        Activity activity = (Activity) context;
        // platform 19 needs the MitaVio SDK initialized before loading
        if (platform == 19) {
            // Initialization enables logging, takes the app key from the SessionManager singleton
            // and preloads no ad types. The wrapper, listener and request id go to OmInitListener,
            // and this method returns without loading.
            OmAds.init(activity, new InitConfiguration.Builder().
                    logEnable(true).appKey(SessionManager.getInstance().appKey).preloadAdTypes(OmAds.AD_TYPE.NONE).build(), new OmInitListener(activity, itemWrapper, listener, requestId));
            return;
        }

        // Items needing preparation run on TaskExecutors.executor, off the calling thread. Every
        // other wrapper is loaded immediately on the current thread.
        if (itemWrapper instanceof InstanceItem && itemWrapper.requiresPreparation()) {
            InstanceItem instanceItem = (InstanceItem) itemWrapper;
            PrepareInstanceTask task = new PrepareInstanceTask(activity, instanceItem, listener, requestId, platform);
            TaskExecutors.executor.execute(task);
        } else {
            loadAd(activity, platform, itemWrapper, listener, requestId);
        }
    }

}
