/*
 * Describes one queued download: the source uri, the file destination, the retry settings and the
 * listener Downloader calls at the end.
 */
package com.obtador.ads.common.download.core;

import android.net.Uri;

import com.obtador.ads.core.download.DownloadStatusListener;

/**
 * One download: from uri to destinationUri (a file uri).
 */
public class DownloadTask {
    public enum Priority {
        DEFAULT
    }

    public final Uri uri;
    public Uri destinationUri;
    public Priority priority = Priority.DEFAULT;
    public RetrySettings retrySettings = new RetrySettings();
    public String filePath;
    public DownloadStatusListener statusListener;
    /**
     * Set by RequestQueue.add, and 0 until the task is added.
     */
    public int id;

    public DownloadTask(Uri uri) {
        this.uri = uri;
    }
}
