package com.mitavio.testsuite.common;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.mitavio.testsuite.ResourceIds;

/** The dialog behind the Status tab's "supported version" links. */
public class VersionUpdater {
    /** The title tells which version to show: the adapter's, or else the SDK's. */
    public static void showVersionInfo(Activity activity, int titleRes, AdInstance network) {
        String version = titleRes == ResourceIds.string.adts_adapter_version_text
                ? network.adapterVersion : network.sdkVersion;
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(network.name + ": " + (TextUtils.isEmpty(version)
                        ? activity.getString(ResourceIds.string.adts_version_unknown) : version))
                .setPositiveButton(ResourceIds.string.adts_ok, null)
                .show();
    }
}
