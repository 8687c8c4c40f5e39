package com.prirato.base.utils;

import android.content.Context;

/**
 * The AES key and iv of the request and response bodies ("x-ssp-ce: aesgzip") and of the event batches. The tree
 * holds neither: these are placeholders of the right length (like FissionUtil's SIGN_SALT_PLACEHOLDER), to be
 * replaced by the servers' own.
 */
public class ConfHelper {
    private static final String V3_EVENT_KEY = "KEY_PLACEHOLDER_";
    private static final String V3_EVENT_IV = "IV_PLACEHOLDER__";

    /** Nothing to load: the key and iv are built in. */
    public static void initConfiguration(Context context) {
    }

    public static String getV3EventKey() {
        return V3_EVENT_KEY;
    }

    public static String getV3EventIv() {
        return V3_EVENT_IV;
    }
}
