package com.obtador.ads;

import android.content.Context;

import com.obtador.ads.core.NathAdsCore;

/**
 * Entry of the own ad SDK: holds the app id, the app Context and the test switch.
 */
public final class NathAds {
    private static Context context;
    private static String appId;
    private static boolean testMode;

    public static void init(Context context, String appId, NathAdsConfiguration configuration) {
        NathAds.context = context.getApplicationContext();
        NathAds.appId = appId;
        NathAdsCore.getInstance().setConfiguration(configuration);
    }

    /** Test mode selects the fixed test servers of BidHttpHelper. */
    public static void setTestMode(boolean testMode) {
        NathAds.testMode = testMode;
    }

    public static boolean getTestMode() {
        return testMode;
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getContext() {
        return context;
    }
}
