/*
 * Stand-in for the GroMore ad SDK (outside code). initialize keeps the config it got and counts its calls
 * (getInitConfig, getInitCount); the SDK's config then loads on the main thread: configLoadSuccess turns true and each
 * registered GMSettingConfigCallback hears configLoad once.
 */
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static final List<GMSettingConfigCallback> CALLBACKS = new ArrayList<>();
    private static boolean configLoaded;
    private static GMAdConfig initConfig;
    private static int initCount;

    public static String getSdkVersion() {
        return "stand-in";
    }

    public static void initialize(Context context, GMAdConfig config) {
        initConfig = config;
        initCount++;
        new Handler(Looper.getMainLooper()).post(() -> {
            configLoaded = true;
            List<GMSettingConfigCallback> callbacks = new ArrayList<>(CALLBACKS);
            CALLBACKS.clear();
            for (GMSettingConfigCallback callback : callbacks) {
                callback.configLoad();
            }
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        CALLBACKS.add(callback);
    }

    /** The config the last initialize got (null before any). */
    public static GMAdConfig getInitConfig() {
        return initConfig;
    }

    /** How many times initialize was called. */
    public static int getInitCount() {
        return initCount;
    }
}
