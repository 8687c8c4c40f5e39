/*
 * Collects, through chained setters that each return this, what TorneRelAdsTracker reads for a
 * line item event: the line item, its network ad, both request ids, the scene and a duration.
 * Creative info goes into the inherited adContentInfo field.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;

/**
 * The track record of one line item event.
 */
public class InnerTrackItem extends TrackerInfo {
    /**
     * When set with event tracking turned off, every event of this record is dropped; when null
     * the event is still reported.
     */
    AdConfigExtra lineItem;
    String lineItemRequestId;
    String adUnitRequestId;
    SecondaryLineItem secondaryLineItem;
    String sceneId;
    int duration;

    public static InnerTrackItem create() {
        return new InnerTrackItem();
    }

    public InnerTrackItem setLineItem(AdConfigExtra lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public InnerTrackItem setLineItemRequestId(String lineItemRequestId) {
        this.lineItemRequestId = lineItemRequestId;
        return this;
    }

    public InnerTrackItem setAdUnitRequestId(String adUnitRequestId) {
        this.adUnitRequestId = adUnitRequestId;
        return this;
    }

    public InnerTrackItem setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
        return this;
    }

    public InnerTrackItem setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    /**
     * Writes the field declared in TrackerInfo, which this class can reach because both share a
     * package.
     */
    public InnerTrackItem setAdContentInfo(AdContentInfo adContentInfo) {
        this.adContentInfo = adContentInfo;
        return this;
    }

    public InnerTrackItem setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
