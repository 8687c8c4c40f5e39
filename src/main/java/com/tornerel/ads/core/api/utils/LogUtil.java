/*
 * Writes Android debug and error logs with the caller's tag prefixed; String.valueOf logs a null
 * message as "null".
 */
package com.tornerel.ads.core.api.utils;

import android.util.Log;

/**
 * The SDK's log.
 */
public class LogUtil {
    private static final String PREFIX = "TorneRelAds.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
