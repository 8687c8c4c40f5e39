/*
 * Logs debug and error messages under a fixed tag prefix when the static debug flag is set or when
 * the system log level for the shared tag permits it.
 */
package com.prirato.sdk.core.util;

import android.util.Log;

public class Logger2 {

    public static boolean debug;

    public static void debug(String tag, String message) {
        if (debug || Log.isLoggable("PriraTo", Log.DEBUG)) {
            Log.d("PriraTo_2.1.9_" + tag, message, null);
        }
    }

    public static void error(String tag, String message) {
        if (debug || Log.isLoggable("PriraTo", Log.ERROR)) {
            Log.e("PriraTo_2.1.9_" + tag, message);
        }
    }

}
