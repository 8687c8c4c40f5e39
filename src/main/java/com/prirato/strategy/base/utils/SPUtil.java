package com.prirato.strategy.base.utils;

import android.content.Context;

import com.prirato.base.util.ConfigManager;

/** The strategy's stored values: a key in a SharedPreferences file, as ConfigManager keeps them. */
public class SPUtil {
    private static final SPUtil instance = new SPUtil();

    public static SPUtil getDefault() {
        return instance;
    }

    public String getString(Context context, String file, String key) {
        return ConfigManager.getInstance().getString(context, file, key);
    }

    public void putString(Context context, String file, String key, String value) {
        ConfigManager.getInstance().setString(context, file, key, value);
    }
}
