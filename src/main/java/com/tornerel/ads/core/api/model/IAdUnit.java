/*
 * Exposes an ad unit's name, id, format, load mode, segment and line items, along with its banner
 * settings and reward item, for callers to read.
 */
package com.tornerel.ads.core.api.model;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.List;

/**
 * The public view of an ad unit.
 */
public interface IAdUnit {
    String getName();

    String getId();

    AdType getAdType();

    LoadMode getLoadMode();

    Segment getSegment();

    List<ILineItem> getLineItemList();

    int getBannerRefreshInterval();

    BannerAdSize getBannerAdSize();

    RewardedVideoAd.RewardItem getRewardItem();
}
