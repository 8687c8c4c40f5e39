package com.obtador.ads.common.download;

import android.content.Context;

import com.obtador.ads.common.download.core.DownloadTask;
import com.obtador.ads.common.download.core.Downloader;
import com.obtador.ads.common.download.core.RetrySettings;

import java.util.Map;

/**
 * Holds the SDK's download queue and its settings (set up on first use by ClickHandler).
 */
public final class DownloadCenter {
    private static final DownloadCenter instance = new DownloadCenter();

    /**
     * initialized guards the one-time setup. None of these fields has any locking.
     */
    public boolean initialized;
    public Context context;
    public Map<Integer, DownloadTask> tasks;
    public Downloader downloader;
    public RetrySettings retrySettings;

    public static DownloadCenter getInstance() {
        return instance;
    }
}
