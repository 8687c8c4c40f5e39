package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What a feed list tells the app; the feed may be null.
 */
public interface FeedAdListener {
    void onAdLoaded(ILineItem lineItem);

    /**
     * The feed is the adapter's event feed. It is null when the line item's ad is no feed list
     * adapter.
     */
    void onAdShown(ILineItem lineItem, Feed feed);

    void onAdClicked(ILineItem lineItem, Feed feed);

    void onAdClosed(ILineItem lineItem, Feed feed);

    void onAdFailedToLoad(AdError error);
}
