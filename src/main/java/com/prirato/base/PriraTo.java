package com.prirato.base;

import android.content.Context;

import com.prirato.base.request.PriraToCore;

/**
 * The SDK's facade: it keeps the app's settings and hands them to PriraToCore, whose fields hold the context,
 * the init callback, the test mode, the user id and the channel.
 */
public class PriraTo {
    private static String appId;
    private static boolean oversea;

    /** Starts the SDK; the callback hears when its init is done. */
    public static void init(Context context, String appId, String channel, boolean testMode, InitCallback callback) {
        PriraTo.appId = appId;
        PriraToCore core = PriraToCore.getInstance();
        core.context = context.getApplicationContext();
        core.initCallback = callback;
        core.debugEnabled = testMode;
        core.sessionId = channel;
        core.userId = core.generateDeviceId(core.context);
        core.initSdk();
    }

    public static Context getContext() {
        return PriraToCore.getInstance().context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannel() {
        return PriraToCore.getInstance().sessionId;
    }

    public static boolean getTestMode() {
        return PriraToCore.getInstance().debugEnabled;
    }

    public static String getUserId() {
        return PriraToCore.getInstance().userId;
    }

    public static void setUserId(String userId) {
        PriraToCore.getInstance().userId = userId;
    }

    public static EventCallback getEventCallback() {
        return PriraToCore.getInstance().eventCallback;
    }

    public static void setEventCallback(EventCallback callback) {
        PriraToCore.getInstance().eventCallback = callback;
    }

    // nothing in the tree sets a platform id or withdraw extend info
    public static String getPlatformId() {
        return null;
    }

    public static String getWDExtendInfo() {
        return null;
    }

    public static boolean isOversea() {
        return oversea;
    }

    public static void setOversea(boolean oversea) {
        PriraTo.oversea = oversea;
    }
}
