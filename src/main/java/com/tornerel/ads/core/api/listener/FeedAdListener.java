package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.ad.feedlist.Feed;

/**
 * What a feed list adapter tells its ad base; the feed may be null.
 */
public interface FeedAdListener {
    /**
     * The load events carry no feed; only shown, clicked and closed do.
     */
    void onAdLoaded();

    void onAdFailedToLoad(AdError error);

    void onAdShown(Feed feed);

    void onAdClicked(Feed feed);

    void onAdClosed(Feed feed);
}
