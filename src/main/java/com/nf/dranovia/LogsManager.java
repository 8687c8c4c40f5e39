/*
 * Writes debug and error lines under one tag; a null message is logged as "null".
 */
package com.nf.dranovia;

import android.util.Log;

/**
 * Logs of the ad bridge.
 */
public class LogsManager {
    private static final String TAG = "NFAds";

    public static void LogD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void LogE(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
