package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What an ad tells the app; the line item is the one whose ad it is.
 */
public interface AdListener {
    void onAdLoaded(ILineItem lineItem);

    void onAdShown(ILineItem lineItem);

    void onAdClicked(ILineItem lineItem);

    void onAdClosed(ILineItem lineItem);

    /**
     * The only event without a line item. FeedList passes the ad unit's error here.
     */
    void onAdFailedToLoad(AdError error);
}
