package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;

/**
 * Hears a rewarded video's events besides those of AdUnitListener.
 */
public interface InnerRewardListener extends AdUnitListener {
    void onVideoStarted(String lineItemId);

    void onVideoCompleted(String lineItemId);

    /**
     * The loader forwards these only to an ad unit listener that implements this interface.
     */
    void onRewarded(String lineItemId, RewardedVideoAd.RewardItem rewardItem);

    void onRewardFailed(String lineItemId);
}
