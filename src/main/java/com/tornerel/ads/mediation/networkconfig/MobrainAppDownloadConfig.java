package com.tornerel.ads.mediation.networkconfig;

/**
 * The GroMore download option of an ad, read from NetworkConfigs: the download type handed to the ad slot (0 is
 * GroMore's default). This app registers none, so the adapters take the default.
 */
public class MobrainAppDownloadConfig {
    /**
     * 0 unless set; MobrainSplash also falls back to 0 when no config exists.
     */
    private int appDownloadType;

    public int getAppDownloadType() {
        return appDownloadType;
    }
}
