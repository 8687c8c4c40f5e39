package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adcore.BaseAd;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;
import com.tornerel.ads.core.internal.rewardedvideo.RewardedVideoAdBase;

import java.lang.reflect.Proxy;

/**
 * The rewarded video ad of an ad unit (get it from TorneRelAdLoader). Its listeners hear, besides the AdListener
 * events, the video's start and end and the reward: the network's reward item, else (or when the ad unit applies its
 * own to all networks) the ad unit's. The line item handed to them answers getTId() with the reward token of the
 * shown ad.
 */
public class RewardedVideoAd extends BaseAd {

    public RewardedVideoAd(Context context) {
        super(context, AdType.RewardedVideo);
    }

    public void setADListener(com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener listener) {
        mADListener = listener;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        mAdListener = listener;
    }

    public void show(Activity activity) {
        showReadyAd(activity, null);
    }

    public void show(Activity activity, String sceneId) {
        showReadyAd(activity, sceneId);
    }

    @Override
    protected ILineItem getLineItem(String lineItemId) {
        final ILineItem lineItem = super.getLineItem(lineItemId);
        final AdBase ad = findAd(lineItemId);
        if (lineItem == null || !(ad instanceof RewardedVideoAdBase)) return lineItem;
        // the line item as it is, but for getTId()
        return (ILineItem) Proxy.newProxyInstance(ILineItem.class.getClassLoader(), new Class<?>[]{ILineItem.class},
                (proxy, method, args) -> {
                    if (!"getTId".equals(method.getName())) return method.invoke(lineItem, args);
                    String tId = ((RewardedVideoAdBase) ad).getTId();
                    return tId != null ? tId : "";
                });
    }

    @Override
    public void onVideoStarted(String lineItemId) {
        if (mADListener != null) newApiListener().onVideoStarted(getCallbackLineItem(lineItemId));
        if (mAdListener != null) listener().onVideoStarted();
    }

    @Override
    public void onVideoCompleted(String lineItemId) {
        if (mADListener != null) newApiListener().onVideoCompleted(getCallbackLineItem(lineItemId));
        if (mAdListener != null) listener().onVideoCompleted();
    }

    @Override
    public void onRewarded(String lineItemId, RewardItem rewardItem) {
        if (rewardItem == null || mAdUnitConfig.isRewardApplyAll()) rewardItem = mAdUnitConfig.getRewardItem();
        if (mADListener != null) newApiListener().onRewarded(getCallbackLineItem(lineItemId), rewardItem);
        if (mAdListener != null) listener().onRewarded(rewardItem);
    }

    @Override
    public void onRewardFailed(String lineItemId) {
        if (mADListener != null) newApiListener().onRewardFailed(getCallbackLineItem(lineItemId));
        if (mAdListener != null) listener().onRewardFailed();
    }

    private com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener newApiListener() {
        return (com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener) mADListener;
    }

    private RewardedVideoAdListener listener() {
        return (RewardedVideoAdListener) mAdListener;
    }

    /**
     * The reward of a rewarded video.
     */
    public static class RewardItem {
        private final String name;
        private final int value;

        public RewardItem(String name, int value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return "name: " + name + ", value: " + value;
        }
    }
}
