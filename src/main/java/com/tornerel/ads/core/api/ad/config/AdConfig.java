package com.tornerel.ads.core.api.ad.config;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * What an ad object asks of its adapters' network ads: the express ad size it was given, and sound (on; nothing in
 * this app mutes it).
 */
public class AdConfig {
    private AdSize expressAdSize;

    public boolean isMuted() {
        return false;
    }

    public AdSize getExpressAdSize() {
        return expressAdSize;
    }

    public void setExpressAdSize(AdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    /**
     * Gets the express ad size, else the screen's width with the height left to the ad.
     *
     * @return the size
     */
    public AdSize getExpressAdSizeOrDefault() {
        // A height of 0 leaves the height to the ad. The width is read from the default
        // TorneRelAds context on every call, and the result is never stored.
        return expressAdSize != null ? expressAdSize
                : new AdSize(ScreenUtil.getScreenWidthDp(TorneRelAds.getDefault().getContext()), 0);
    }
}
