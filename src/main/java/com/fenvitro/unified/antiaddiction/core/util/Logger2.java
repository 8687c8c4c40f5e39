/*
 * Debug mode is checked on every call, so toggling it takes effect at once; log and info both
 * write at info level.
 */
package com.fenvitro.unified.antiaddiction.core.util;

import android.util.Log;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;

/**
 * 日志：debug 模式（AntiAddiction.setDebugMode）下才输出 log/info/debug，error 总是输出
 */
public class Logger2 {

    private static boolean enabled() {
        return ((AntiAddiction) AntiAddiction.getInstance()).isDebugMode();
    }

    public static void log(String tag, String msg) {
        if (enabled()) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled()) {
            Log.i(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
