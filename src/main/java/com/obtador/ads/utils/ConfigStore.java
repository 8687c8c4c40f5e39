/*
 * Singleton that reads and writes string settings in one private SharedPreferences file, looking
 * the file up through the given context on each call.
 */
package com.obtador.ads.utils;

import android.content.Context;

/**
 * The SDK's dynamic settings (e.g. bid_url, event_url), kept in SharedPreferences.
 */
public final class ConfigStore {
    private static final String PREFS = "nath_ads_config";
    private static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getString(Context context, String key) {
        // null when the key was never stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but getString sees the new value at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
