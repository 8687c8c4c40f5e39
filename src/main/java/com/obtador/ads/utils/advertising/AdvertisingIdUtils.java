package com.obtador.ads.utils.advertising;

import android.content.Context;

public final class AdvertisingIdUtils {

    /** The advertising id needs Google Play services, which this build does not hold: empty. */
    public static String getAdvertisingId(Context context) {
        // Callers get "" and must treat it as no id.
        return "";
    }
}
