package com.tornerel.ads.core.api.model;

/**
 * The size of a banner ad.
 */
public enum BannerAdSize {
    /**
     * The only value, so getBannerAdSize() can give nothing else.
     */
    UNKNOWN
}
