/*
 * Reacts to the end of an APK download task. Both handlers post to the main thread. There they
 * drop the task's path from DownloadUtils.downloadIds, so it no longer counts as in progress, and
 * send a status string to the callback that DownloadUtils holds for that path. A completed task
 * then goes to the system installer. Callbacks are looked up by task.filePath, so a callback
 * registered under any other spelling of the path hears nothing.
 */
package com.obtador.ads.core.download;

import android.os.Handler;
import android.os.Looper;

import com.obtador.ads.common.download.core.DownloadTask;

/**
 * Hears the download queue (on its worker thread): a finished APK is installed, a failed one removed.
 */
public class DownloadStatusListener {
    private final DownloadUtils downloadUtils;

    public DownloadStatusListener(DownloadUtils downloadUtils) {
        this.downloadUtils = downloadUtils;
    }

    public void onComplete(final DownloadTask task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadUtils.downloadIds.remove(task.filePath);
                status(task, "download_complete");
                // Runs after the status is reported, so the callback sees download_complete before
                // the installer starts; ApkInstaller returns without acting when the file no
                // longer exists.
                downloadUtils.installApk(task.filePath);
            }
        });
    }

    public void onFailed(final DownloadTask task, int errorCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                downloadUtils.downloadIds.remove(task.filePath);
                status(task, "download_failed");
            }
        });
    }

    private void status(DownloadTask task, String status) {
        ApkDownloadCallback callback = downloadUtils.getCallback(task.filePath);
        if (callback != null) {
            callback.onStatus(status);
        }
    }
}
