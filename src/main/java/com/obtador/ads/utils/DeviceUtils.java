/*
 * Collects device identifiers and locale facts; each identifier getter gives an empty string
 * rather than null when the value is unavailable.
 */
package com.obtador.ads.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

public final class DeviceUtils {

    /** The OAID needs the MSA SDK, which this build does not hold: empty. */
    public static String getOaid(Context context) {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // From Android 8 this value differs per app signing key and user.
        return id == null ? "" : id;
    }

    /** Empty without READ_PHONE_STATE (and always on Android 10+). */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws SecurityException, a RuntimeException, when the permission is
            // missing; it is caught below.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static int getOrientation(Context context) {
        // Configuration.ORIENTATION_PORTRAIT is 1 and ORIENTATION_LANDSCAPE is 2.
        return context.getResources().getConfiguration().orientation;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
