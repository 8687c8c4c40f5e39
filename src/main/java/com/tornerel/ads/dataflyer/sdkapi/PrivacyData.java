package com.tornerel.ads.dataflyer.sdkapi;

import android.content.Context;
import android.provider.Settings;

/** The device ids a DataFlyer can read. OAID, IMEI and GAID need their providers, which this build has not. */
public class PrivacyData {

    public String getOAID(Context context) {
        // Always empty.
        return "";
    }

    public String getAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so callers never get null.
        return androidId == null ? "" : androidId;
    }

    public String getIMEI(Context context) {
        return "";
    }

    public String getGAID(Context context) {
        return "";
    }
}
