/*
 * WebView for HTML ad markup: loadCreative turns JavaScript on, then loads the given string as a
 * page.
 */
package com.obtador.ads.core.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows an HTML creative.
 */
public class BannerWebView extends WebView {

    public BannerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadCreative(String html) {
        getSettings().setJavaScriptEnabled(true);
        // With a null base URL the page loads as about:blank, so relative urls in the html have
        // nothing to resolve against.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
