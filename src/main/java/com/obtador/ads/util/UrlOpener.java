/*
 * Starts whatever app handles an ACTION_VIEW intent for a url, and checks urls for validity.
 */
package com.obtador.ads.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 * Opens a URL with the app that handles it (browser, store or deeplink target).
 */
public final class UrlOpener {

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Uri.parse does not throw, so a url with no handling app ends here, and only a log
            // line records it.
            Logger2.log("UrlOpener", "no app opens " + url);
        }
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isValidUrl(url);
    }
}
