/*
 * Gives each network adapter a shared state machine for loading and header bidding. innerLoadAd
 * and innerHeaderBidding check the AdStatus, start the new state, arm a timeout on a main-thread
 * handler and call the subclass's loadAd or headerBidding. The subclass answers through the notify
 * methods, which cancel the timeout, update the status, and track the result or tell the loader.
 * Each load gets fresh line item and ad unit request ids, and createTrackItem puts these and the
 * load's start time into every tracked item.
 */
package com.tornerel.ads.core.internal.rewardedvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.AdUnitListener;
import com.tornerel.ads.core.internal.loader.AbstractLoader;

import java.util.Arrays;
import java.util.UUID;

/**
 * The base of the ad adapters. A subclass loads its network's ad in loadAd() and tells the result through
 * getListener(); the base keeps the status, fails a load that outlasts the line item's request time out (at most
 * getMaxLoadTime() seconds) with a time out, tracks the line item's result (3001) and tells the inner listener
 * (the loader) through the subclass's notify methods.
 */
public abstract class AdBase implements AdAdapter {
    protected String TAG;
    protected Context mContext;
    protected AdConfigExtra mLineItem;
    protected SecondaryLineItem mSecondaryLineItem;
    protected String mSceneId;
    protected AdListener mAdListener;
    protected AdUnitListener mInnerAdListener;

    private final AdStatus mStatus = new AdStatus();
    /**
     * Bound to the main looper, so both timeouts run on the main thread.
     */
    private final Handler mLoadHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadTimeout = new Runnable() {
        @Override
        public void run() {
            // The status check makes a timeout that fires after the load has ended do nothing.
            if (mStatus.isLoading()) {
                notifyAdLoadFailed(AdError.TIMEOUT().innerMessage("Load Time Out"));
            }
        }
    };
    private final Runnable mBidTimeout = new Runnable() {
        @Override
        public void run() {
            // Only a bid that is still in progress is failed with a time out.
            if (mStatus.isHeaderBidding()) {
                notifyHeaderBiddingFailed(AdError.TIMEOUT().innerMessage("HeaderBidding Time Out"));
            }
        }
    };
    private final HeaderBiddingListener mHeaderBiddingListener = new HeaderBiddingListener() {
        @Override
        public void onBidSuccess(HeaderBiddingResponse response) {
            notifyHeaderBiddingSuccess(response);
        }

        @Override
        public void onBidFailed(AdError error) {
            notifyHeaderBiddingFailed(error);
        }
    };
    /**
     * A new lowercase UUID is made for each load that starts.
     */
    private String mLineItemRequestId;
    /**
     * Reset whenever a bid starts; markBidTold uses it so a win or loss is told only once per bid.
     */
    private boolean mBidTold;
    private String mAdUnitRequestId;
    private long mLoadStartTime;
    /**
     * Starts as an empty AdConfig, so getAdConfig returns an object even when setAdConfig is never
     * called.
     */
    private AdConfig mAdConfig = new AdConfig();

    public AdBase(Context context, ILineItem lineItem) {
        mContext = context;
        // Only an AdConfigExtra is accepted here; any other ILineItem makes the cast throw.
        mLineItem = (AdConfigExtra) lineItem;
        TAG = getClass().getSimpleName();
    }

    protected abstract void loadAd();

    protected abstract boolean isReady();

    protected void headerBidding() {
    }

    public Object getNetworkAd() {
        return null;
    }

    public AdContentInfo getAdContentInfo() {
        return null;
    }

    protected AdListener getListener() {
        return mAdListener;
    }

    /**
     * Gets the listener a header bidding adapter tells its bid's result (within the line item's header bidding
     * time out).
     *
     * @return the listener
     */
    protected HeaderBiddingListener getHeaderBiddingListener() {
        return mHeaderBiddingListener;
    }

    /**
     * Gets what the ad object asks of the network ad (the creator hands it over).
     *
     * @return the ad config
     */
    protected AdConfig getAdConfig() {
        return mAdConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        mAdConfig = adConfig;
    }

    protected <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        // Always returns the global network config for configClass.
        return NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    protected void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        mSecondaryLineItem = secondaryLineItem;
    }

    public void setSceneId(String sceneId) {
        mSceneId = sceneId;
    }

    /**
     * Tells a header bidding adapter that its bid won the ad unit's auction.
     *
     * @param notice the notice
     */
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
    }

    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
    }

    /**
     * Gets max load time.
     *
     * @return the seconds a load may take at most
     */
    protected int getMaxLoadTime() {
        // A subclass can override this limit; innerLoadAd converts it to milliseconds.
        return 30;
    }

    @Override
    public boolean innerLoadAd() {
        // A load already running, one waiting after a failure, or an ad that is already ready
        // makes this call do nothing and return false.
        if (mStatus.isLoading() || mStatus.isWaiting() || innerIsReady()) {
            return false;
        }
        mLineItemRequestId = UUID.randomUUID().toString().toLowerCase();
        mAdUnitRequestId = mLineItem.getAdUnitConfig() != null ? mLineItem.getAdUnitConfig().getRequestId() : null;
        mLoadStartTime = System.currentTimeMillis();
        // The status is set to loading before the timeout is armed and loadAd is called, so a
        // failure reported inside loadAd or by the timeout finds a load in progress.
        mStatus.startLoad();
        int maxLoadTime = getMaxLoadTime() * 1000;
        int requestTimeOut = mLineItem.getRequestTimeOut();
        // The timeout is the line item's request time out in milliseconds, capped at the max load
        // time: 5000 gives 5000, 45000 gives 30000, and 0 or less gives 30000.
        mLoadHandler.postDelayed(mLoadTimeout, requestTimeOut > 0 ? Math.min(requestTimeOut, maxLoadTime) : maxLoadTime);
        try {
            loadAd();
        } catch (Exception | Error e) {
            // Anything loadAd throws, Errors included, fails the load; the method still returns
            // true because the load was started.
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().innerMessage("loadAd: " + e));
        }
        return true;
    }

    @Override
    public boolean innerIsReady() {
        try {
            // The subclass's isReady is asked only once the status is loaded, and anything it
            // throws counts as not ready.
            return mStatus.isLoaded() && isReady();
        } catch (Exception | Error e) {
            return false;
        }
    }

    @Override
    public boolean innerHeaderBidding() {
        // Only header bidding line items bid, and only one bid runs at a time; a bid that is
        // already ready is not started again.
        if (!mLineItem.isHeaderBidding() || mStatus.isHeaderBidding() || mStatus.isHeaderBiddingReady()) {
            return false;
        }
        mStatus.startHeaderBidding();
        mBidTold = false;
        // With a header bidding time out of 0 or less no timer is armed, so the bid ends only when
        // the network answers.
        if (mLineItem.getHeaderBiddingTimeOut() > 0) {
            mLoadHandler.postDelayed(mBidTimeout, mLineItem.getHeaderBiddingTimeOut());
        }
        headerBidding();
        return true;
    }

    /**
     * Marks this bid as told whether it won.
     *
     * @return false when it had been told already
     */
    public boolean markBidTold() {
        // Returns true on the first call after a bid starts and false after that, so two calls in
        // a row give true and then false.
        boolean first = !mBidTold;
        mBidTold = true;
        return first;
    }

    @Override
    public boolean innerIsHeaderBiddingReady() {
        return mStatus.isHeaderBiddingReady();
    }

    @Override
    public ILineItem getLineItem() {
        return mLineItem;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return mSecondaryLineItem;
    }

    @Override
    public AdStatus getStatus() {
        return mStatus;
    }

    @Override
    public String getLineItemRequestId() {
        return mLineItemRequestId;
    }

    @Override
    public void setInnerAdListener(AdUnitListener innerAdListener) {
        mInnerAdListener = innerAdListener;
    }

    protected void setCallShow() {
        mStatus.setCallShow();
    }

    protected void setShow() {
        mStatus.setShow();
    }

    protected void setConsumed() {
        mStatus.setConsumed();
    }

    /**
     * Fails the load when the ad's interaction type is one the ad unit skips ("skip_inter_type"), else tells it loaded.
     */
    protected void checkSkipAdAndNotifyResult() {
        AdContentInfo adContentInfo = getAdContentInfo();
        // With skip_inter_type "2,5", an interaction type id of 5 fails the load; entries are
        // compared exactly as written, so "2, 5" would not match 5.
        String skipInterType = mLineItem.getAdUnitConfig() != null ? mLineItem.getAdUnitConfig().getSkipInterType() : null;
        if (adContentInfo != null && !TextUtils.isEmpty(skipInterType) && Arrays.asList(skipInterType.split(","))
                .contains(String.valueOf(adContentInfo.getInteractionType().getId()))) {
            notifyAdLoadFailed(AdError.INTERNAL_ERROR().innerMessage("Skip InteractionType: " + adContentInfo.getInteractionType()));
        } else {
            notifyAdLoaded();
        }
    }

    protected void notifyAdLoaded() {
        // Cancels the timeout and marks the status loaded; tracking is left to notifyAdLoadedImpl,
        // and the loader is not told here.
        mLoadHandler.removeCallbacks(mLoadTimeout);
        mStatus.loadSucceeded();
        LogUtil.d(TAG, "# Ad Loaded: " + mLineItem.toLogString());
    }

    /**
     * Tracks the line item's load success (3001).
     */
    protected void notifyAdLoadedImpl() {
        TorneRelAdsTracker.getInstance().trackAdLoaded(createTrackItem());
    }

    protected void notifyAdLoadFailed(AdError error) {
        // Cancels the timeout, records the error code in the status and tracks the failure with
        // the time since the load started; the loader is not told here.
        mLoadHandler.removeCallbacks(mLoadTimeout);
        mStatus.loadFailed(error.getCode());
        LogUtil.d(TAG, "# Ad Load Failed: " + error + ", " + mLineItem.toLogString());
        TorneRelAdsTracker.getInstance().trackAdFailedToLoad(createTrackItem(), error);
    }

    protected void notifyAdShown() {
    }

    protected void notifyAdClicked() {
    }

    protected void notifyAdClosed() {
    }

    protected void notifyHeaderBiddingSuccess(HeaderBiddingResponse response) {
        mLoadHandler.removeCallbacks(mBidTimeout);
        mStatus.headerBiddingFinished(true);
        // The loader is told only when the inner listener is an AbstractLoader; any other listener
        // never hears a bid result.
        if (mInnerAdListener instanceof AbstractLoader) {
            ((AbstractLoader<?>) mInnerAdListener).onHeaderBiddingSuccess(mLineItem.getCode(), response);
        }
    }

    protected void notifyHeaderBiddingFailed(AdError error) {
        mLoadHandler.removeCallbacks(mBidTimeout);
        mStatus.headerBiddingFinished(false);
        if (mInnerAdListener instanceof AbstractLoader) {
            ((AbstractLoader<?>) mInnerAdListener).onHeaderBiddingFailed(mLineItem.getCode(), error);
        }
    }

    private InnerTrackItem createTrackItem() {
        // The duration is the milliseconds since the last innerLoadAd, cast to int.
        return InnerTrackItem.create()
                .setLineItem(mLineItem)
                .setSecondaryLineItem(mSecondaryLineItem)
                .setLineItemRequestId(mLineItemRequestId)
                .setAdUnitRequestId(mAdUnitRequestId)
                .setDuration((int) (System.currentTimeMillis() - mLoadStartTime));
    }
}
