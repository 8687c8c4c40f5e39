package com.tornerel.ads.mediation.networkconfig;

/**
 * The Pangle feed options, read from NetworkConfigs: the app's download listener and the download type handed to
 * the ad slot. This app registers none, so the adapter reports no download state and keeps Pangle's default.
 */
public class TikTokFeedListConfig {
    /**
     * Null unless set, and null means no download state is reported, so callers must check for
     * null first.
     */
    private TikTokAppDownloadListener appDownloadListener;
    private int appDownloadType;

    public TikTokAppDownloadListener getAppDownloadListener() {
        return appDownloadListener;
    }

    public int getAppDownloadType() {
        return appDownloadType;
    }
}
