/*
 * Exposes a line item's network, versions, priority, eCPM, time outs, header bidding settings,
 * server extras, network ad unit id and owning ad unit. updateEcpm and enableEventTrack are the
 * interface's two methods that change its state.
 */
package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * The public view of a line item: one network's ad in an ad unit.
 */
public interface ILineItem {
    String getNetworkSdkVersion();

    String getMediationVersion();

    String getId();

    String getName();

    AdType getAdType();

    Network getNetwork();

    int getPriority();

    float getEcpm();

    int getRequestTimeOut();

    boolean isHeaderBidding();

    int getHeaderBiddingTimeOut();

    Map<String, String> getServerExtras();

    String getNetworkAdUnitId();

    IAdUnit getAdUnit();

    SecondaryLineItem getSecondaryLineItem();

    void updateEcpm(float newEcpm);

    void enableEventTrack(boolean enable);

    BannerAdSize getBannerAdSize();

    int getBannerRefreshInterval();

    String getTId();
}
