// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry point. It keeps the configuration, user id and custom tags that the embedding app
 * gives it and answers from them.
 */
public final class OmAds {

    public enum AD_TYPE { NONE }

    private static InitConfiguration configuration;
    private static String userId;
    private static Map<String, Object> customTags = new HashMap<>();

    private OmAds() {
    }

    /** Fails when the configuration has no app key; otherwise keeps it and reports success. */
    public static void init(Activity activity, InitConfiguration config, InitCallback callback) {
        if (config == null || config.appKey == null || config.appKey.isEmpty()) {
            callback.onError("Init failed: no app key");
            return;
        }
        configuration = config;
        callback.onSuccess();
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setCustomTags(Map<String, Object> tags) {
        customTags = new HashMap<>(tags);
    }

    public static Map<String, Object> getCustomTags() {
        return customTags;
    }
}
