/*
 * Keeps failed tracking urls as a string set in app-private preferences, so they survive restarts.
 */
package com.obtador.ads.core.action;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps tracking urls that failed, for a later retry (SharedPreferences "nath_ads_failed_tracks", key "urls").
 */
public final class FailedTrackStore {
    private final SharedPreferences prefs;

    private FailedTrackStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("nath_ads_failed_tracks", Context.MODE_PRIVATE);
    }

    public static FailedTrackStore getInstance(Context context) {
        // Each call makes a new store over the same preferences file, so all stores share their
        // data.
        return new FailedTrackStore(context);
    }

    public void save(String url) {
        synchronized (FailedTrackStore.class) {
            // The set from getStringSet must not be changed, so it is copied before the url is
            // added; a url that is already saved is kept only once.
            Set<String> urls = new HashSet<>(prefs.getStringSet("urls", new HashSet<String>()));
            urls.add(url);
            // commit writes to disk synchronously, and the class lock keeps two saves from losing
            // each other's url.
            prefs.edit().putStringSet("urls", urls).commit();
        }
    }
}
