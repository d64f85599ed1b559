/*
 * Two static device probes that each answer with a boolean and return false rather than throw.
 * isTargetAppInstalled asks the package manager for a package whose name is built from a byte
 * array. isVpnActive picks its detection method by API level: it reads the network interfaces on
 * older releases and the connectivity capabilities from API 23 on.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceChecks {
    public static final byte[] packageNameBytes = new byte[] { 100, 101, 46, 114, 111, 98, 118, 46, 97, 110, 100, 114, 111, 105, 100, 46, 120, 112,
            111, 115, 101, 100, 46, 105, 110, 115, 116, 97, 108, 108, 101, 114 };

    public static boolean isTargetAppInstalled(Context context) {
        // The name is built with the platform default charset, and the empty check guards only
        // against an empty array.
        String targetPackageName = new String(packageNameBytes);
        if (!targetPackageName.isEmpty()) {
            PackageInfo packageInfo;
            // getPackageInfo throws when the package is absent, so a caught exception is logged
            // and mapped to null, which yields false.
            try {
                packageInfo = context.getPackageManager().getPackageInfo(targetPackageName, 0);
            } catch (Exception e) {
                Logger.log(e.getMessage());
                packageInfo = null;
            }
            return packageInfo != null;
        }
        return false;
    }

    // Before API 23 a VPN shows up as an active tun0 interface, afterwards as a VPN transport
    public static boolean isVpnActive(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below API 16 no check is attempted and the method reports no VPN.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    return false;
                }
                List<String> interfaces = new ArrayList<>();
                for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    // Only interfaces that are up are collected, so a tun0 that exists but is down
                    // does not count.
                    if(networkInterface.isUp()){
                        interfaces.add(networkInterface.getName());
                    }
                }
                return interfaces.contains("tun0");
            } else {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (null != cm) {
                    Network[] nets = cm.getAllNetworks();
                    for (int i = 0; i < nets.length; i++) {
                        // A network with no capabilities object (gone during the scan) is skipped.
                        NetworkCapabilities cap = cm.getNetworkCapabilities(nets[i]);
                        // A network counts only if it uses the VPN transport and lacks NOT_VPN;
                        // the first match ends the scan with true.
                        if (cap != null && cap.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                                && !cap.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable, such as one from the interface listing or the connectivity service,
            // falls through to the final false and is logged only when Logger.isDebug is set.
            if (Logger.isDebug) {
                Log.e(Logger.TAG, "Failed collecting ivc data", e);
            }
        }
        return false;
    }
}
