package com.obtador.ads;

import com.obtador.ads.core.AdSize;

/**
 * A banner of a fixed size (dp); its size places the Unity banner popup.
 */
public class NathBannerAds {
    private final AdSize adSize;

    /**
     * The size is fixed for the banner's life, so a new size needs a new instance.
     */
    public NathBannerAds(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
