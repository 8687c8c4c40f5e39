/*
 * Reports whether the active network is connected, treating any failure to ask as no network.
 */
package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception | Error e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // Gives the same answer as isNetworkConnected; availability is not checked separately.
        return isNetworkConnected(context);
    }
}
