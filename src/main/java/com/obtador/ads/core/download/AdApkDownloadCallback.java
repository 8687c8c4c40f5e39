/*
 * Turns APK download steps into feedback for the user: a short toast when the download starts or
 * is already running, and a log line for each status. The toasts use the given context and need a
 * thread with a Looper, such as the main thread.
 */
package com.obtador.ads.core.download;

import android.content.Context;
import android.widget.Toast;

import com.obtador.ads.R;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.Logger2;

/**
 * Tells the user about an ad's APK download (a toast) and logs its steps.
 */
public class AdApkDownloadCallback implements ApkDownloadCallback {
    private final Context context;
    private final BidInfo adInfo;

    public AdApkDownloadCallback(Context context, BidInfo adInfo) {
        this.context = context;
        this.adInfo = adInfo;
    }

    @Override
    public void onAlreadyDownloading() {
        Toast.makeText(context, R.string.nath_ads_downloading, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStatus(String status) {
        // Logs the ad's package name before the status, or an empty name when the bid has no app
        // info.
        Logger2.log("AdApkDownloadCallback", (adInfo.appInfo == null ? "" : adInfo.appInfo.packageName) + " " + status);
    }

    @Override
    public void onDownloadStarted() {
        Toast.makeText(context, R.string.nath_ads_download_started, Toast.LENGTH_SHORT).show();
    }
}
