/*
 * Writes debug and error logs under a prefixed tag when debugEnabled is set or the PriraTo tag is
 * loggable at that level.
 */
package com.prirato.base.util;

import android.util.Log;

public class RoxLog {
    public static boolean debugEnabled = false;

    public static void logDebug(String tag, String message) {
        if (debugEnabled || Log.isLoggable("PriraTo", Log.DEBUG)) {
            Log.d("PriraTo_1.3.2_" + tag, message, null);
        }
    }

    public static void logError(String tag, String message) {
        if (debugEnabled || Log.isLoggable("PriraTo", Log.ERROR)) {
            Log.e("PriraTo_1.3.2_" + tag, message);
        }
    }
}
