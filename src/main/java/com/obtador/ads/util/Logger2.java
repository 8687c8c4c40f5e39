package com.obtador.ads.util;

import android.util.Log;

/**
 * Debug log of the ad SDK.
 */
public final class Logger2 {

    public static void log(String tag, String msg) {
        // valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }
}
