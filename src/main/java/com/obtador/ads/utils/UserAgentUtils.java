/*
 * Returns WebView's default user agent, or the JVM's http.agent property when WebView cannot
 * supply it.
 */
package com.obtador.ads.utils;

import android.content.Context;
import android.webkit.WebSettings;

public final class UserAgentUtils {

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent");
        }
    }
}
