/*
 * Builds one event per call from a track record or an ad unit config and hands it to
 * EventReporter, ad unit events as AdRequestInfo and line item events as EventParams. A single
 * shared instance serves every caller and keeps no state of its own. Load success and load failure
 * share one result id and differ only in whether an error is set.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.tracker.AdRequestInfo;
import com.tornerel.ads.core.internal.tracker.EventParams;
import com.tornerel.ads.core.internal.tracker.EventReporter;

/**
 * Turns the loaders' and ads' track records into events: 2000/2001 ad unit request and result, 3000/3001 line item
 * request and result, 3004 call show, 3005 impression, 3006 click.
 */
public class TorneRelAdsTracker {
    private static final TorneRelAdsTracker instance = new TorneRelAdsTracker();

    public static TorneRelAdsTracker getInstance() {
        return instance;
    }

    public void trackAdUnitRequest(AdUnitConfig adUnit) {
        EventReporter.reportAdUnitEvent(AdRequestInfo.newBuilder().setShowType(2000).setLineItem(adUnit).build());
    }

    public void trackAdUnitLoaded(InnerTrackAdUnitItem item) {
        EventReporter.reportAdUnitEvent(AdRequestInfo.newBuilder().setShowType(2001).setLineItem(item.adUnit)
                .setAdConfig(item.lineItem).setSecondaryLineItem(item.secondaryLineItem)
                .setLoadTime(item.loadSpentTime).build());
    }

    /**
     * The load time is read from the error, so error must not be null here.
     */
    public void trackAdUnitFailedToLoad(AdUnitConfig adUnit, AdError error) {
        EventReporter.reportAdUnitEvent(AdRequestInfo.newBuilder().setShowType(2001).setLineItem(adUnit)
                .setError(error).setLoadTime(error.getAdUnitFailedSpentTime()).build());
    }

    public void trackAdRequest(InnerTrackItem item) {
        trackLineItemEvent(3000, item, null);
    }

    public void trackAdLoaded(InnerTrackItem item) {
        trackLineItemEvent(3001, item, null);
    }

    /**
     * Uses the same id, 3001, as a successful load; only the attached error tells the two apart.
     */
    public void trackAdFailedToLoad(InnerTrackItem item, AdError error) {
        trackLineItemEvent(3001, item, error);
    }

    public void trackAdCallShow(InnerTrackItem item) {
        trackLineItemEvent(3004, item, null);
    }

    public void trackAdShown(InnerTrackItem item) {
        trackLineItemEvent(3005, item, null);
    }

    public void trackAdClicked(InnerTrackItem item) {
        trackLineItemEvent(3006, item, null);
    }

    /**
     * Drops the event only when a line item is present and its tracking is off; with no line item
     * the event still goes out, carrying a null line item.
     */
    private void trackLineItemEvent(int eventId, InnerTrackItem item, AdError error) {
        if (item.lineItem != null && !item.lineItem.isEventTrackEnabled()) return;
        EventReporter.reportLineItemEvent(EventParams.newBuilder().setNetworkEventId(eventId)
                .setLineItem(item.lineItem).setSecondaryLineItem(item.secondaryLineItem)
                .setRequestId(item.lineItemRequestId).setAdRequestId(item.adUnitRequestId)
                .setScenario(item.sceneId).setDuration(item.duration).setError(error).build());
    }
}
