package com.tornerel.ads.core.api.ad.feedlist;

/**
 * The kind of a feed ad's creative.
 */
public enum FeedType {
    /**
     * The order sets ordinal(), so add new kinds at the end.
     */
    UNKNOWN, SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE, VIDEO, LARGE_IMAGE
}
