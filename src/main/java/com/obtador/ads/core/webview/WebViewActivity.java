/*
 * Shows the landing page of the BidInfo passed in the serializable extra bid_info, in a
 * full-screen WebView with JavaScript on. When the extra is missing or has no targetUrl, the
 * activity finishes at once and shows nothing.
 */
package com.obtador.ads.core.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtador.ads.data.bid.model.BidInfo;

/**
 * In-app browser for an ad's landing page (the "bid_info" extra's targetUrl).
 */
public class WebViewActivity extends Activity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BidInfo adInfo = (BidInfo) getIntent().getSerializableExtra("bid_info");
        if (adInfo == null || TextUtils.isEmpty(adInfo.targetUrl)) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(adInfo.targetUrl);
    }
}
