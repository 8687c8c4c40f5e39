package com.tornerel.ads.core.custom;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

import java.util.List;

/**
 * The base of the feed list adapters. The adapter loads getCount() ads in loadAd() and tells the results through
 * getFeedAdListener(); getFeedList() wraps its loaded ads in Feeds, which render through getView(). The base tells the
 * loader each event (the feed of the last one stays at getEventFeed()) and tracks the click.
 */
public abstract class CustomFeedList<T> extends AdBase {
    private Feed<T> eventFeed;
    private final FeedAdListener feedAdListener = new FeedAdListener() {
        @Override
        public void onAdLoaded() {
            // Load success goes through checkSkipAdAndNotifyResult rather than straight to
            // notifyAdLoaded.
            checkSkipAdAndNotifyResult();
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            notifyAdLoadFailed(error);
        }

        @Override
        public void onAdShown(Feed feed) {
            // eventFeed is set before the loader hears, so getEventFeed() already gives this feed
            // inside the loader's callback. The same holds for click and close.
            eventFeed = feed;
            setShow();
            // Nothing is tracked for the show here; only the click below is tracked.
            if (mInnerAdListener != null) mInnerAdListener.onAdShown(mLineItem.getCode());
        }

        @Override
        public void onAdClicked(Feed feed) {
            eventFeed = feed;
            // The click is tracked before the loader hears of it.
            TorneRelAdsTracker.getInstance().trackAdClicked(InnerTrackItem.create().setLineItem(mLineItem)
                    .setSecondaryLineItem(getSecondaryLineItem()).setLineItemRequestId(getLineItemRequestId())
                    .setSceneId(mSceneId));
            if (mInnerAdListener != null) mInnerAdListener.onAdClicked(mLineItem.getCode());
        }

        @Override
        public void onAdClosed(Feed feed) {
            eventFeed = feed;
            if (mInnerAdListener != null) mInnerAdListener.onAdClosed(mLineItem.getCode());
        }
    };

    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    protected FeedAdListener getFeedAdListener() {
        return feedAdListener;
    }

    /**
     * Gets how many ads a load asks for: one (nothing in this app asks for more).
     *
     * @return the count
     */
    protected int getCount() {
        return 1;
    }

    @Override
    protected boolean isReady() {
        // Always true, whatever the load state.
        return true;
    }

    public abstract FeedType getFeedType(T ad);

    public abstract List<Feed<T>> getFeedList();

    protected abstract FeedData getFeedData(T ad);

    protected abstract View getView(T ad, FeedType feedType, NativeAdLayout layout);

    protected abstract void destroy();

    public String getNetworkSdkVersion() {
        return mLineItem.getNetworkSdkVersion();
    }

    public String getMediationVersion() {
        return mLineItem.getMediationVersion();
    }

    public Feed<T> getEventFeed() {
        return eventFeed;
    }

    /**
     * Hands the loaded feeds to the ad object; they are then its, and the adapter loads anew next time.
     *
     * @return the feeds
     */
    public List<Feed<T>> innerGetFeedList() {
        List<Feed<T>> feeds = getFeedList();
        // Marked consumed even when getFeedList returns null or an empty list.
        setConsumed();
        return feeds;
    }

    public FeedData innerGetFeedData(T ad) {
        return getFeedData(ad);
    }

    public View innerGetView(T ad, String sceneId, NativeAdLayout layout) {
        // A null or empty sceneId keeps the scene id already set.
        if (!TextUtils.isEmpty(sceneId)) setSceneId(sceneId);
        // layout must not be null: it is inflated before the adapter builds its view into it.
        layout.inflate(mContext);
        // The adapter gets back the feed type it reports itself for this ad.
        return getView(ad, getFeedType(ad), layout);
    }

    @Override
    protected void notifyAdLoaded() {
        super.notifyAdLoaded();
        // Order is the base notify first, then notifyAdLoadedImpl, then the loader's listener.
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) mInnerAdListener.onAdLoaded(mLineItem.getCode());
    }

    @Override
    protected void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        // The loader hears of the failure after the base has handled it.
        if (mInnerAdListener != null) mInnerAdListener.onAdFailedToLoad(mLineItem.getCode(), error);
    }
}
