/*
 * Stores privacy-policy consent state, agreement and privacy update timestamps, a config string
 * and permission-request bookkeeping in one SharedPreferences file, through static getter and
 * setter pairs that each own one key. Each getter returns a fixed default when its key is absent:
 * an empty string, 0 or false. Setters write with apply(), which updates memory at once and writes
 * to disk in the background, while clearCache writes synchronously.
 */
package com.draralia.privacy.policy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * shared preference toolkit
 */
public class SharedPrefHelper {
    private static final String PREF_NAME = "fenviTro_pref";
    private static final String PREF_KEY_DEFAULT_HARBOR_CONFIG = "key_default_harbor_config";
    private static final String PREF_KEY_USER_AGREEMENT_UPDATE_TIME = "key_user_agreement_update_time";
    private static final String PREF_KEY_PRIVACY_UPDATE_TIME = "key_privacy_update_time";
    private static final String PREF_KEY_USER_AGREE_POLICY = "key_user_agree_policy";
    private static final String PREF_KEY_PERMISSION_REQUEST_FREQUENCY = "key_permission_frequency";
    private static final String PERF_KEY_PERMISSION_REQUEST_TIME = "key_permission_request_time";

    /**
     * Mode 0 is Context.MODE_PRIVATE; every accessor comes through here, so all keys share this
     * one file.
     */
    private static SharedPreferences getSharedPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, 0);
    }

    public static String getHarborPrivacyConfig(Context context) {
        return getSharedPref(context).getString(PREF_KEY_DEFAULT_HARBOR_CONFIG, "");
    }

    public static void setHarborPrivacyConfig(Context context, String config) {
        getSharedPref(context).edit().putString(PREF_KEY_DEFAULT_HARBOR_CONFIG, config).apply();
    }

    public static void setUserAgreementUpdateTime(Context context, long time) {
        getSharedPref(context).edit().putLong(PREF_KEY_USER_AGREEMENT_UPDATE_TIME, time).apply();
    }

    /**
     * The primitive from getLong is boxed to Long; the result is 0 when no time was ever stored.
     */
    public static Long getUserAgreementUpdateTime(Context context) {
        return getSharedPref(context).getLong(PREF_KEY_USER_AGREEMENT_UPDATE_TIME, 0);
    }

    public static Long getPrivacyUpdateTime(Context context) {
        return getSharedPref(context).getLong(PREF_KEY_PRIVACY_UPDATE_TIME, 0);
    }

    public static void setPrivacyUpdateTime(Context context, long time) {
        getSharedPref(context).edit().putLong(PREF_KEY_PRIVACY_UPDATE_TIME, time).apply();
    }

    /**
     * Reads false on a fresh install or after clearCache until setUserAgreePolicy(context, true)
     * is called.
     */
    public static boolean isUserAgreePolicy(Context context) {
        return getSharedPref(context).getBoolean(PREF_KEY_USER_AGREE_POLICY, false);
    }

    public static void setUserAgreePolicy(Context context, boolean isAgree) {
        getSharedPref(context).edit().putBoolean(PREF_KEY_USER_AGREE_POLICY, isAgree).apply();
    }

    public static void setPermissionFrequency(Context context, int frequency) {
        getSharedPref(context).edit().putInt(PREF_KEY_PERMISSION_REQUEST_FREQUENCY, frequency).apply();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public static int getPermissionFrequency(Context context) {
        return getSharedPref(context).getInt(PREF_KEY_PERMISSION_REQUEST_FREQUENCY, 0);
    }

    public static void setPermissionRequestTime(Context context, long time) {
        getSharedPref(context).edit().putLong(PERF_KEY_PERMISSION_REQUEST_TIME, time).apply();
    }

    public static long getPermissionRequestTime(Context context) {
        return getSharedPref(context).getLong(PERF_KEY_PERMISSION_REQUEST_TIME, 0);
    }

    /**
     * Removes every key in the file, the agreement flag included; commit() blocks until the file
     * is written, unlike apply() in the setters, and its boolean result is dropped.
     */
    public static void clearCache(Context context) {
        getSharedPref(context).edit().clear().commit();
    }

}
