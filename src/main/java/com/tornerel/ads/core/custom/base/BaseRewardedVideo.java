package com.tornerel.ads.core.custom.base;

import android.app.Activity;
import android.content.Context;

import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.rewardedvideo.RewardedVideoAdBase;

/**
 * The base of the rewarded video adapters. The adapter loads its network's ad in loadAd() (when bidding, in
 * headerBidding()), tells the results through getAdListener() and getHeaderBiddingListener(), and shows in
 * show(Context).
 */
public abstract class BaseRewardedVideo extends RewardedVideoAdBase {

    /**
     * @param adListener not used: the base hears its adapter itself (the creator passes null)
     */
    public BaseRewardedVideo(Context context, ILineItem lineItem, RewardedVideoAdListener adListener) {
        super(context, lineItem);
    }

    protected RewardedVideoAdListener getAdListener() {
        // The listener of RewardedVideoAdBase, not the adListener passed in.
        return getListener();
    }

    public abstract void show(Context context);

    public abstract void destroy();

    @Override
    protected void show(Activity activity) {
        // The cast picks the adapter's Context overload. Without it this method would call itself.
        show((Context) activity);
    }
}
