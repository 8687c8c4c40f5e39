package com.tornerel.ads.core.api.ad.feedlist;

import android.content.Context;

import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.adcore.BaseAd;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed list ad of an ad unit: getFeedList() hands over the loaded feeds, which the app renders with
 * Feed.getView. The listener hears each event with the feed it concerns.
 */
public class FeedList extends BaseAd {
    private FeedAdListener feedAdListener;

    public FeedList(Context context) {
        super(context, AdType.Native, AdType.FeedList);
    }

    public void setADListener(FeedAdListener listener) {
        feedAdListener = listener;
    }

    public void setExpressAdSize(AdSize adSize) {
        mAdConfig.setExpressAdSize(adSize);
    }

    /**
     * Gets the feeds of the ready adapter; they are then the app's.
     *
     * @return the feeds, empty when none is ready
     */
    public List<Feed> getFeedList() {
        // Only the ready adapter's feeds come back. With no loader, no ready ad, or a ready ad
        // that is no CustomFeedList, the list is empty, never null.
        AdBase ad = mLoader != null ? mLoader.getReadyAd() : null;
        // A new list on every call, so changes the app makes to it never reach the adapter's own
        // list.
        return ad instanceof CustomFeedList ? new ArrayList<Feed>(((CustomFeedList<?>) ad).innerGetFeedList())
                : new ArrayList<Feed>();
    }

    private Feed eventFeed(String lineItemId) {
        // The feed the adapter gives for its current event. It is null when the line item has no
        // ad here or its ad is no feed list adapter.
        AdBase ad = findAd(lineItemId);
        return ad instanceof CustomFeedList ? ((CustomFeedList<?>) ad).getEventFeed() : null;
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        // The base class handles the load first, so the listener hears of it afterwards.
        super.onAdLoaded(lineItemId);
        if (feedAdListener != null) feedAdListener.onAdLoaded(getCallbackLineItem(lineItemId));
    }

    @Override
    public void onAdFailedToLoad(String lineItemId, AdError error) {
        super.onAdFailedToLoad(lineItemId, error);
        if (feedAdListener != null) feedAdListener.onAdFailedToLoad(getAdUnitError(error));
    }

    @Override
    public void onAdShown(String lineItemId) {
        // Shown, clicked and closed skip super and go straight to the listener.
        if (feedAdListener != null) feedAdListener.onAdShown(getCallbackLineItem(lineItemId), eventFeed(lineItemId));
    }

    @Override
    public void onAdClicked(String lineItemId) {
        if (feedAdListener != null) feedAdListener.onAdClicked(getCallbackLineItem(lineItemId), eventFeed(lineItemId));
    }

    @Override
    public void onAdClosed(String lineItemId) {
        if (feedAdListener != null) feedAdListener.onAdClosed(getCallbackLineItem(lineItemId), eventFeed(lineItemId));
    }
}
