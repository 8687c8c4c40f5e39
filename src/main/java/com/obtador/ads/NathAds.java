package com.obtador.ads;

import android.content.Context;

import com.obtador.ads.core.NathAdsCore;

/**
 * Entry of the own ad SDK: holds the app id and the app Context.
 */
public final class NathAds {
    private static Context context;
    private static String appId;

    /**
     * Must run before getAppId or getContext, which return null until then.
     */
    public static void init(Context context, String appId, NathAdsConfiguration configuration) {
        // The application Context is kept instead of the passed one, so a passed Activity is not
        // held by this static field.
        NathAds.context = context.getApplicationContext();
        NathAds.appId = appId;
        NathAdsCore.getInstance().setConfiguration(configuration);
    }

    /** Test mode would select the fixed test servers of BidHttpHelper; nothing in the tree turns it on. */
    public static boolean getTestMode() {
        return false;
    }

    public static String getAppId() {
        return appId;
    }

    public static Context getContext() {
        return context;
    }
}
