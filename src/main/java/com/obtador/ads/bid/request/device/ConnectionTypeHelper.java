/*
 * Maps the active network from ConnectivityManager to a connection type code.
 */
package com.obtador.ads.bid.request.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type as an OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
 */
public final class ConnectionTypeHelper {

    public static int getConnectionType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A missing network, or one that is not connected, counts as unknown.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return 1;
                case ConnectivityManager.TYPE_WIFI:
                    return 2;
                case ConnectivityManager.TYPE_MOBILE:
                    return 3;
                // Other types, such as Bluetooth or VPN, fall to unknown.
                default:
                    return 0;
            }
        } catch (SecurityException e) {
            return 0;
        }
    }
}
