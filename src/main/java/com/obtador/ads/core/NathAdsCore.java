/*
 * Holds the one process-wide NathAdsConfiguration set by NathAds.init; getConfiguration returns
 * null until init has run, and a later init replaces it.
 */
package com.obtador.ads.core;

import com.obtador.ads.NathAdsConfiguration;

public final class NathAdsCore {
    private static final NathAdsCore instance = new NathAdsCore();
    private NathAdsConfiguration configuration;

    public static NathAdsCore getInstance() {
        return instance;
    }

    public NathAdsConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(NathAdsConfiguration configuration) {
        this.configuration = configuration;
    }
}
