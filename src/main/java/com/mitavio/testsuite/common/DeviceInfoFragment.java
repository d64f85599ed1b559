/*
 * A device drawer page: its layout is inflated once, and its text fields are refilled on every
 * onResume. They show the manufacturer and model, the Android release with its API level, the
 * package name recorded by AppConfig.init, whether DeviceChecks finds a VPN active, and whether it
 * finds the target app installed.
 */
package com.mitavio.testsuite.common;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitavio.testsuite.ResourceIds;

/** The device drawer: model, Android version, the app's package and DeviceChecks' checks. */
public class DeviceInfoFragment extends Fragment {

    public static DeviceInfoFragment newInstance() {
        return new DeviceInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are inflated empty; onResume, which runs after the view exists, fills them.
        return inflater.inflate(ResourceIds.layout.adts_ai_fragment_device, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Filled on each opening: a VPN may have come up meanwhile.
        View view = getView();
        ((TextView) view.findViewById(ResourceIds.id.adts_ai_device_model)).setText(Build.MANUFACTURER + " " + Build.MODEL);
        ((TextView) view.findViewById(ResourceIds.id.adts_ai_os_version)).setText(
                "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        ((TextView) view.findViewById(ResourceIds.id.adts_ai_package)).setText(AppConfig.packageName);
        ((TextView) view.findViewById(ResourceIds.id.adts_ai_vpn)).setText(DeviceChecks.isVpnActive(getActivity()) ? "ON" : "OFF");
        ((TextView) view.findViewById(ResourceIds.id.adts_ai_target_app)).setText(
                DeviceChecks.isTargetAppInstalled(getActivity()) ? "Installed" : "Not installed");
    }
}
