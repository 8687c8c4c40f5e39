package com.prirato.base.util;

import android.content.Context;
import android.content.res.Configuration;

public class ExtraInfoHelper {

    /** "pad" on a large screen, else "phone". */
    public static String getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
