/*
 * Sits between an interstitial adapter and the loader. The adapter's callbacks arrive at
 * InnerListener, which keeps the load state in isAdLoaded and routes each callback to a notify
 * method. Those methods report to mInnerAdListener with the line item's code and, for the call to
 * show and the click, also to TorneRelAdsTracker. innerShow posts tracking and show to the main
 * thread; after a close the ad is consumed, and isReady() stays false until a new load or bid
 * succeeds.
 */
package com.tornerel.ads.core.custom.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.InterstitialAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

/**
 * The base of the interstitial adapters. The adapter loads its network's ad in loadAd() (when bidding, in
 * headerBidding()), tells the results through getAdListener(), getInterstitialAdListener() and
 * getHeaderBiddingListener(), and shows in show(Context). isReady() answers true once the ad has loaded (or its bid
 * brought it) until it closes. The base tells the loader each event and tracks the call to show and the click.
 */
public abstract class BaseInterstitial extends AdBase {
    /**
     * Set true by a load or a successful bid, false by a load failure or the first close; it is
     * what isReady() answers, and it lets notifyAdClosed act only once per load.
     */
    private boolean isAdLoaded;

    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        this(context, lineItem, adListener, null);
    }

    /**
     * @param adListener            not used: the base hears its adapter itself (the creator passes null)
     * @param headerBiddingListener not used, likewise
     */
    public BaseInterstitial(Context context, ILineItem lineItem, AdListener adListener,
                            HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem);
        // Installs InnerListener as mAdListener so that adapter callbacks reach the notify methods
        // below; BaseSplash replaces it again after this.
        mAdListener = new InnerListener();
    }

    protected AdListener getAdListener() {
        return mAdListener;
    }

    protected InterstitialAdListener getInterstitialAdListener() {
        // The cast holds as long as mAdListener implements InterstitialAdListener, as
        // InnerListener and BaseSplash's listener both do.
        return (InterstitialAdListener) mAdListener;
    }

    @Override
    public boolean isReady() {
        return isAdLoaded;
    }

    public abstract void show(Context context);

    public abstract void destroy();

    public InterstitialData getInterstitialData() {
        return new InterstitialData();
    }

    public void innerShow(final Activity activity) {
        if (!innerIsReady()) return;
        // Runs the tracking and the show on the main thread even when called from another thread;
        // readiness is checked on the calling thread before the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Falls back to the stored context when no Activity is given.
                TorneRelAdsTracker.getInstance().trackAdCallShow(trackItem().setAdContentInfo(getInterstitialData()));
                setCallShow();
                show(activity != null ? activity : mContext);
            }
        });
    }

    @Override
    protected void notifyHeaderBiddingSuccess(HeaderBiddingResponse response) {
        // A bid brings the ad with it, so the ad counts as loaded before the base hears of the
        // success.
        isAdLoaded = true;
        super.notifyHeaderBiddingSuccess(response);
    }

    @Override
    protected void notifyAdLoaded() {
        super.notifyAdLoaded();
        notifyAdLoadedImpl();
        if (mInnerAdListener != null) mInnerAdListener.onAdLoaded(mLineItem.getCode());
    }

    @Override
    protected void notifyAdLoadFailed(AdError error) {
        isAdLoaded = false;
        super.notifyAdLoadFailed(error);
        if (mInnerAdListener != null) mInnerAdListener.onAdFailedToLoad(mLineItem.getCode(), error);
    }

    @Override
    protected void notifyAdShown() {
        LogUtil.d(TAG, "# Ad Shown");
        setShow();
        if (mInnerAdListener != null) mInnerAdListener.onAdShown(mLineItem.getCode());
    }

    @Override
    protected void notifyAdClicked() {
        LogUtil.d(TAG, "# Ad Clicked");
        TorneRelAdsTracker.getInstance().trackAdClicked(trackItem());
        if (mInnerAdListener != null) mInnerAdListener.onAdClicked(mLineItem.getCode());
    }

    @Override
    protected void notifyAdClosed() {
        // A second close, or a close before any load, returns here, so setConsumed and onAdClosed
        // run once per loaded ad.
        if (!isAdLoaded) return;  // closed already
        LogUtil.d(TAG, "# Ad Closed");
        isAdLoaded = false;
        setConsumed();
        if (mInnerAdListener != null) mInnerAdListener.onAdClosed(mLineItem.getCode());
    }

    /**
     * Builds a fresh track record per event from the current line item, network ad, request id and
     * scene.
     */
    private InnerTrackItem trackItem() {
        return InnerTrackItem.create().setLineItem(mLineItem).setSecondaryLineItem(getSecondaryLineItem())
                .setLineItemRequestId(getLineItemRequestId()).setSceneId(mSceneId);
    }

    /**
     * What the adapter tells the base.
     */
    protected class InnerListener implements InterstitialAdListener {
        @Override
        public void onAdLoaded() {
            // Set first, so isReady already answers true while checkSkipAdAndNotifyResult runs.
            isAdLoaded = true;
            checkSkipAdAndNotifyResult();
        }

        @Override
        public void onAdShown() {
            notifyAdShown();
        }

        @Override
        public void onAdClicked() {
            notifyAdClicked();
        }

        @Override
        public void onAdClosed() {
            notifyAdClosed();
        }

        @Override
        public void onAdFailedToLoad(AdError error) {
            notifyAdLoadFailed(error);
        }

        @Override
        public void onVideoStarted() {
            // Video start and completion are only logged; nothing goes to the loader or the
            // tracker.
            LogUtil.d(TAG, "# Video Start");
        }

        @Override
        public void onVideoCompleted() {
            LogUtil.d(TAG, "# Video Completed");
        }
    }
}
