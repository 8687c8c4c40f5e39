package com.tornerel.ads.core.internal.rewardedvideo;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.listener.AdUnitListener;

/**
 * What a loader sees of an ad adapter (one line item's network ad); AdBase implements it.
 */
public interface AdAdapter {
    /**
     * Starts a load unless the adapter is loading, ready or waiting out its last failure.
     *
     * @return whether a load started
     */
    boolean innerLoadAd();

    boolean innerIsReady();

    /**
     * Starts a header bid. Returns whether one started.
     */
    boolean innerHeaderBidding();

    boolean innerIsHeaderBiddingReady();

    ILineItem getLineItem();

    SecondaryLineItem getSecondaryLineItem();

    /**
     * The loader reads isLoading() from this status to count loading adapters.
     */
    AdStatus getStatus();

    String getLineItemRequestId();

    /**
     * The loader sets itself here when it makes the adapter.
     */
    void setInnerAdListener(AdUnitListener innerAdListener);
}
