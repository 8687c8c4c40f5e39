package com.obtador.ads.core.download;

/**
 * Steps of an APK download, for the ad that started it.
 */
public interface ApkDownloadCallback {
    void onAlreadyDownloading();

    /** e.g. "install_exist", "download_complete", "download_failed", "installed" */
    void onStatus(String status);

    void onDownloadStarted();
}
