/*
 * Gathers, through chained setters that each return this, what
 * TorneRelAdsTracker.trackAdUnitLoaded reads for an ad unit's load result: the config, the line
 * item that filled it, its network ad and the load time.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;

/**
 * The track record of an ad unit's load result.
 */
public class InnerTrackAdUnitItem {
    AdUnitConfig adUnit;
    /**
     * Holds the AdConfigExtra that the event receives through setAdConfig, while adUnit goes to
     * setLineItem.
     */
    AdConfigExtra lineItem;
    SecondaryLineItem secondaryLineItem;
    long loadSpentTime;

    public InnerTrackAdUnitItem setAdUnit(AdUnitConfig adUnit) {
        this.adUnit = adUnit;
        return this;
    }

    public InnerTrackAdUnitItem setLineItem(AdConfigExtra lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackAdUnitItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackAdUnitItem setLoadSpentTime(long loadSpentTime) {
        this.loadSpentTime = loadSpentTime;
        return this;
    }
}
