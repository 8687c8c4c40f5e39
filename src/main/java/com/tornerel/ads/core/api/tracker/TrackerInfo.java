package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

/**
 * What a track record tells of the ad: its creative info.
 */
public class TrackerInfo {
    /**
     * Package-private: only the tracker records of this package set it.
     */
    AdContentInfo adContentInfo;

    public AdContentInfo getAdContentInfo() {
        return adContentInfo;
    }
}
