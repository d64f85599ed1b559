package com.mitavio.testsuite.common;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * What the host app declares in its manifest, which AdInstance checks each network's
 * requirements against. TsHomeActivity fills the lists from the package manager.
 */
public class AppConfig {
    public static boolean initialized;
    public static String packageName;
    public static String versionName;
    public static List<String> permissions = new ArrayList<>();
    public static List<ActivityInfo> activities = new ArrayList<>();
    public static List<ActivityInfo> receivers = new ArrayList<>();
    public static List<ProviderInfo> providers = new ArrayList<>();
    public static Bundle metaData;

    public static void init(Context context) {
        packageName = context.getPackageName();
    }

    /** Runs on every start: the version may change while the suite is not showing. */
    public static void update(Context context) {
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            versionName = null;
        }
    }
}
