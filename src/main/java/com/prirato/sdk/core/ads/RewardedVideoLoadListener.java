package com.prirato.sdk.core.ads;

import com.prirato.sdk.core.util.Logger2;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;

public class RewardedVideoLoadListener extends LoadListener implements RewardedVideoAdListener {

    public RewardedVideoLoadListener(AdManager2 manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }

    @Override
    public void onVideoStarted() {
        Logger2.debug(tag, "onVideoStarted");
    }

    @Override
    public void onVideoCompleted() {
        Logger2.debug(tag, "onVideoCompleted");
    }

    @Override
    public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
        Logger2.debug(tag, "onRewarded: " + rewardItem);
    }

    @Override
    public void onRewardFailed() {
        Logger2.debug(tag, "onRewardFailed");
    }
}
