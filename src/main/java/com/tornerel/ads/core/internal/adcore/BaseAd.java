package com.tornerel.ads.core.internal.adcore;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.config.AdConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adconfig.model.CallbackLineItem;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.core.internal.listener.InnerRewardListener;
import com.tornerel.ads.core.internal.loader.AdCreator;
import com.tornerel.ads.core.internal.loader.AutoLoader;
import com.tornerel.ads.core.internal.loader.BaseLoader;
import com.tornerel.ads.core.internal.loader.SequentialLoader;
import com.tornerel.ads.core.internal.loader.TimeoutLoader;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;
import com.tornerel.ads.core.internal.rewardedvideo.RewardedVideoAdBase;

import java.util.Arrays;
import java.util.List;

/**
 * The base of the public ad objects. loadAd() reads the ad unit's config through ConfigRequest, drives the loader its
 * LoadMode names (Auto with an auto load config, else Timeout with an ad unit time out, else Sequential) over the
 * line items of the ad object's formats, with adapters made by NetworkAdCreator, and starts the header bidding line
 * items' bids (the Auto loader starts them itself). When the ad unit has loaded, each bid hears whether it won. The loader tells the ad object its
 * adapters' events; the ad object answers its listeners (the newapi one and the old-API one) with a CallbackLineItem.
 */
public abstract class BaseAd implements InnerRewardListener {
    protected final String TAG = getClass().getSimpleName();
    protected final Context mContext;
    protected final AdConfig mAdConfig = new AdConfig();
    protected String mAdUnitId;
    protected String mSceneId;
    protected AdUnitConfig mAdUnitConfig;
    protected BaseLoader<AdBase> mLoader;
    protected com.tornerel.ads.core.api.listener.newapi.AdListener mADListener;
    protected AdListener mAdListener;

    private final LineItemFilter mFilter;
    private boolean mLoading;
    private AdError mCreateError;

    protected BaseAd(Context context, AdType... adTypes) {
        mContext = context;
        // Line items are matched on getAdType(), which falls back to the ad unit's type.
        final List<AdType> types = Arrays.asList(adTypes);
        mFilter = new LineItemFilter() {
            @Override
            public boolean accept(ILineItem lineItem) {
                return types.contains(lineItem.getAdType());
            }
        };
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public boolean isReady() {
        return mLoader != null && mLoader.getReadyAd() != null;
    }

    /**
     * Loads the ad unit; a load already running is left to end.
     */
    public void loadAd() {
        // mLoading is cleared only by onAdLoaded and onAdFailedToLoad. If neither arrives, later
        // loadAd() calls are ignored.
        if (mLoading) return;
        mLoading = true;
        ConfigRequest.getInstance().requestAdUnitConfig(mContext, mAdUnitId, new ConfigRequest.AdUnitConfigListener() {
            @Override
            public void onAdUnitConfig(AdUnitConfig config) {
                if (config == null) {
                    // No line item is involved, so the id is empty. This path also clears
                    // mLoading.
                    onAdFailedToLoad("", AdError.INTERNAL_ERROR().innerMessage("No AdUnit Config: " + mAdUnitId));
                    return;
                }
                mAdUnitConfig = config;
                // The loader is made once, from the first config's load mode. Later configs only
                // replace its config, so a changed load mode never takes effect on this ad object.
                if (mLoader == null) {
                    mLoader = createLoader(config);
                    mLoader.setAdUnitListener(BaseAd.this);
                } else {
                    mLoader.setAdUnitConfig(config);
                }
                // Cleared before each start, so getAdUnitError() sees only this load's creation
                // errors.
                mCreateError = null;
                mLoader.startLoading();
                if (mLoader instanceof AutoLoader) return; // it starts the bids itself
                for (AdConfigExtra lineItem : config.filterLineItems(mFilter)) {
                    // Only header bidding line items get a bid started here. An ad that could not
                    // be created (null) is skipped.
                    AdBase ad = lineItem.isHeaderBidding() ? mLoader.createAd(lineItem) : null;
                    if (ad != null) ad.innerHeaderBidding();
                }
            }
        });
    }

    private BaseLoader<AdBase> createLoader(AdUnitConfig config) {
        AdCreator<AdBase> creator = new AdCreator<AdBase>() {
            private final NetworkAdCreator networkAdCreator = new NetworkAdCreator(mContext, mAdConfig);

            @Override
            public CreateResult<AdBase> create(AdConfigExtra lineItem) {
                CreateResult<AdBase> result = networkAdCreator.create(lineItem);
                // The last failing line item's error wins.
                if (result.error != null) mCreateError = result.error;
                return result;
            }
        };
        // An auto load config beats an ad unit time out, which beats Sequential.
        if (config.getLoadMode().getAutoLoadConfig() != null) {
            return new AutoLoader<>(config, mFilter, config.getLoadMode().getAutoLoadConfig(), creator);
        }
        if (config.getLoadMode().getAdUnitTimeOut() > 0) {
            return new TimeoutLoader<>(config, mFilter, creator);
        }
        return new SequentialLoader<>(config, mFilter, creator);
    }

    protected AdBase findAd(String lineItemId) {
        if (mLoader != null) {
            for (AdBase ad : mLoader.getAllAds()) {
                if (ad.getLineItem().getId().equals(lineItemId)) return ad;
            }
        }
        return null;
    }

    /**
     * Gets the line item the listeners are handed for (inside the CallbackLineItem).
     *
     * @param lineItemId the line item id
     * @return the line item
     */
    protected ILineItem getLineItem(String lineItemId) {
        return mAdUnitConfig != null ? mAdUnitConfig.findLineItem(lineItemId) : null;
    }

    protected ILineItem getCallbackLineItem(String lineItemId) {
        AdBase ad = findAd(lineItemId);
        return CallbackLineItem.builder().setLineItem(getLineItem(lineItemId))
                .setSecondaryLineItem(ad != null ? ad.getSecondaryLineItem() : null).build();
    }

    /**
     * Shows the ready ad, a rewarded video or an interstitial, over the activity (else the ad object's Activity).
     *
     * @param activity the activity
     * @param sceneId  the scene
     */
    protected void showReadyAd(Activity activity, String sceneId) {
        AdBase ad = mLoader != null ? mLoader.getReadyAd() : null;
        if (ad == null) {
            LogUtil.e(TAG, "show: no ready ad");
            return;
        }
        ad.setSceneId(sceneId != null ? sceneId : mSceneId);
        // The Activity may still be null if the context is not an Activity. It is handed on as
        // null.
        Activity showActivity = activity != null ? activity : mContext instanceof Activity ? (Activity) mContext : null;
        // Ready ads of other kinds are not shown here.
        if (ad instanceof RewardedVideoAdBase) {
            ((RewardedVideoAdBase) ad).innerShow(showActivity);
        } else if (ad instanceof BaseInterstitial) {
            ((BaseInterstitial) ad).innerShow(showActivity);
        }
    }

    // Tells each bid that is in whether it won: the winner the highest other eCPM, the losers the winner's eCPM.
    private void tellBids(String winnerId) {
        AdBase winner = findAd(winnerId);
        if (winner == null) return;
        // Winner's eCPM 5 and others 3 and 4 give a beat price of 4, and the losers are told 5.
        // The beat price covers every line item of the formats, bidding or not, and is 0 with no
        // other line item.
        float winnerEcpm = getLineItem(winnerId).getEcpm();
        float beatPrice = 0;
        for (AdConfigExtra lineItem : mAdUnitConfig.filterLineItems(mFilter)) {
            if (!lineItem.getId().equals(winnerId)) beatPrice = Math.max(beatPrice, lineItem.getEcpm());
        }
        for (AdBase ad : mLoader.getAllAds()) {
            // Only header bidding ads that have a bid get told, and markBidTold() returning false
            // skips an ad told before.
            if (!ad.getLineItem().isHeaderBidding() || !ad.innerIsHeaderBiddingReady() || !ad.markBidTold()) continue;
            if (ad == winner) {
                ad.notifyHeaderBiddingWin(new BidWinNotice(BidWinNotice.WinType.BID, beatPrice));
            } else {
                ad.notifyHeaderBiddingLoss(new BidLossNotice(winnerEcpm));
            }
        }
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        mLoading = false;
        // Bids are told before the listeners hear of the load.
        tellBids(lineItemId);
        if (mADListener != null) mADListener.onAdLoaded(getCallbackLineItem(lineItemId));
        if (mAdListener != null) mAdListener.onAdLoaded();
    }

    /**
     * Gets the error of the ad unit's failure to tell: when no line item of it had an adapter, the error that says why.
     *
     * @param error the loader's error
     * @return the error
     */
    protected AdError getAdUnitError(AdError error) {
        // The creation error replaces the loader's only when no adapter at all was made.
        if (mCreateError != null && mLoader != null && mLoader.getAllAds().isEmpty()) {
            return mCreateError.setIsAdUnitLevelError(true, mAdUnitConfig);
        }
        return error;
    }

    @Override
    public void onAdFailedToLoad(String lineItemId, AdError error) {
        mLoading = false;
        error = getAdUnitError(error);
        LogUtil.e(TAG, "onAdFailedToLoad: " + error);
        if (mADListener != null) mADListener.onAdFailedToLoad(error);
        if (mAdListener != null) mAdListener.onAdFailedToLoad(error);
    }

    @Override
    public void onAdShown(String lineItemId) {
        if (mADListener != null) mADListener.onAdShown(getCallbackLineItem(lineItemId));
        if (mAdListener != null) mAdListener.onAdShown();
    }

    @Override
    public void onAdClicked(String lineItemId) {
        if (mADListener != null) mADListener.onAdClicked(getCallbackLineItem(lineItemId));
        if (mAdListener != null) mAdListener.onAdClicked();
    }

    @Override
    public void onAdClosed(String lineItemId) {
        if (mADListener != null) mADListener.onAdClosed(getCallbackLineItem(lineItemId));
        if (mAdListener != null) mAdListener.onAdClosed();
    }

    @Override
    public void onVideoStarted(String lineItemId) {
    }

    @Override
    public void onVideoCompleted(String lineItemId) {
    }

    @Override
    public void onRewarded(String lineItemId, RewardedVideoAd.RewardItem rewardItem) {
    }

    @Override
    public void onRewardFailed(String lineItemId) {
    }
}
