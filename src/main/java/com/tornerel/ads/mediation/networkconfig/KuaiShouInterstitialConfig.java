package com.tornerel.ads.mediation.networkconfig;

/**
 * The Kuaishou interstitial option, read from NetworkConfigs: whether the video may be skipped after 30 s. This app
 * registers none, so Kuaishou's default holds.
 */
public class KuaiShouInterstitialConfig {
    /**
     * False unless set; it is read through skipThirtySecond(), which has no is prefix.
     */
    private boolean skipThirtySecond;

    public boolean skipThirtySecond() {
        return skipThirtySecond;
    }
}
