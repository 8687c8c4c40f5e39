/*
 * Runs the show lifecycle shared by rewarded video ads, leaving the network-specific
 * show(Activity) and the optional getRewardedVideoData() to subclasses. The anonymous listener set
 * in the constructor turns each network callback into a notify method here, and those methods
 * forward to the inner listener with the line item code and report to the tracker. innerShow posts
 * the real show to the main thread and arms a show timeout, which notifyAdClosed cancels. Per-load
 * flags stop shown, click and close from being tracked twice, and they are cleared on each
 * successful load. A reward token requested on the first shown callback is stored by request id
 * and read back when the reward arrives.
 */
package com.tornerel.ads.core.internal.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.listener.InnerRewardListener;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;
import com.tornerel.ads.core.internal.rewardverify.RewardTokenRequester;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class RewardedVideoAdBase extends AdBase {

    /**
     * What code of the delayed timeout message that innerShow sends and notifyAdClosed removes.
     */
    private static final int MSG_SHOW_TIMEOUT = 4098;
    /**
     * In seconds: innerShow multiplies it by 1000 before scheduling, so 180 gives a delay of
     * 180000 ms.
     */
    private static final int MAX_SHOW_TIME = 180;
    /**
     * Filled asynchronously by the token callback, keyed by line item request id, so a token that
     * arrives late for an older request cannot be read as the token of the current one.
     */
    private Map<String, String> mRewardTokenMap = new HashMap<>();
    private String mCurrentTId;
    private boolean mHasTrackShown;
    private boolean mHasTrackClick;
    private boolean mHasTrackClose;
    /**
     * Set when a show is posted and cleared only in notifyAdClosed; while it is true, further
     * innerShow calls do nothing.
     */
    private boolean mIsShowing;
    private RewardedVideoData mRewardedVideoData;
    /**
     * Bound to the main looper, so both the posted show and the timeout run on the UI thread.
     */
    private Handler mUIHandler = new TimeoutHandler(this);

    public RewardedVideoAdBase(Context context, ILineItem lineItem) {
        super(context, lineItem);
        // Every network callback goes through this listener, so subclasses report events by
        // calling it and never touch mInnerAdListener directly.
        mAdListener = new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded() {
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
                notifyVideoStart();
            }

            @Override
            public void onVideoCompleted() {
                notifyVideoCompleted();
            }

            @Override
            public void onRewarded(RewardedVideoAd.RewardItem rewardItem) {
                notifyRewarded(rewardItem);
            }

            @Override
            public void onRewardFailed() {
                notifyRewardFailed();
            }
        };
    }

    @Override
    protected RewardedVideoAdListener getListener() {
        return (RewardedVideoAdListener) mAdListener;
    }

    @Override
    protected int getMaxLoadTime() {
        return 60;
    }

    /**
     * A subclass can return zero or less to turn the show timeout off, since innerShow only
     * schedules the timeout for a positive value.
     */
    protected int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }

    protected abstract void show(final Activity activity);

    @Deprecated
    protected void show() {
    }

    /**
     * Runs nothing unless the ad is ready and not already showing. Tracking, arming the timeout,
     * setCallShow and show run in that order inside one posted runnable. A tracker failure is
     * caught on its own so the show still proceeds. With a null activity, the context is used when
     * it is an Activity; otherwise show receives null.
     */
    public void innerShow(final Activity activity) {
        if (this.innerIsReady() && !mIsShowing) {
            mIsShowing = true;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        TorneRelAdsTracker.getInstance().trackAdCallShow(InnerTrackItem.create()
                                .setLineItem(mLineItem)
                                .setSecondaryLineItem(getSecondaryLineItem())
                                .setLineItemRequestId(getLineItemRequestId())
                                .setSceneId(mSceneId)
                                .setAdContentInfo(innerGetRewardedVideoData()));
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                    try {
                        int maxShowTime = getMaxShowTime();
                        if (maxShowTime > 0) {
                            mUIHandler.sendEmptyMessageDelayed(MSG_SHOW_TIMEOUT, maxShowTime * 1000);
                        }

                        setCallShow();

                        if (activity != null)
                            show(activity);
                        else
                            show(mContext instanceof Activity ? (Activity) mContext : null);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Built once and cached, so every tracking call for this instance shares one object. If the
     * subclass throws or returns null, an empty RewardedVideoData is used instead, and a failure
     * to attach the network ad is ignored.
     */
    RewardedVideoData innerGetRewardedVideoData() {
        if (mRewardedVideoData == null) {
            RewardedVideoData rewardedVideoData = null;
            try {
                rewardedVideoData = getRewardedVideoData();
            } catch (Exception | Error e) {
                rewardedVideoData = new RewardedVideoData();
            } finally {
                if (rewardedVideoData == null) {
                    rewardedVideoData = new RewardedVideoData();
                }
            }
            try {
                rewardedVideoData.setNetworkAd(getNetworkAd());
            } catch (Exception | Error e) {
            }
            mRewardedVideoData = rewardedVideoData;
        }
        return mRewardedVideoData;
    }

    protected RewardedVideoData getRewardedVideoData() {
        return new RewardedVideoData();
    }

    @Override
    protected void notifyAdLoaded() {
        super.notifyAdLoaded();
        // Clearing the flags on each load lets a reloaded instance track shown, click and close
        // once more.
        mHasTrackShown = false;
        mHasTrackClick = false;
        mHasTrackClose = false;
        notifyAdLoadedImpl();
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdLoaded(mLineItem.getCode());
        }
        RewardTipsHelper.getInstance().startListening();
    }

    @Override
    protected void notifyAdShown() {
        super.notifyAdShown();
        // Networks may report shown more than once; only the first call sets the show time,
        // requests a token, notifies the inner listener and adds the tip.
        if (!mHasTrackShown) {
            mHasTrackShown = true;
            LogUtil.d(TAG, "# Ad Shown");

            setShow();  // record when show success
            requestRewardToken();  // 查询 tid 只第一次调用有效

            if (null != mInnerAdListener) {
                mInnerAdListener.onAdShown(mLineItem.getCode());
            }

            // 添加激励视频提示条
            prepareShowRewardTip();
        } else {
            LogUtil.d(TAG, "# Ad Shown Again");
        }
    }

    private void prepareShowRewardTip() {
        if (RewardTipsHelper.getInstance().checkNeedAddTips(this.mLineItem.getNetwork(),
                this.mLineItem.getAdUnitConfig().getRewardTipsStyle(), this)) {
            RewardTipsHelper.getInstance().addRewardTips(this.mLineItem.getNetwork(),
                    this.mLineItem.getAdUnitConfig().getRewardTipsStyle(), this);
        } else {
            LogUtil.d(TAG, "Add RewardVideo Tips Fail.");
        }
    }

    // 获取 tid
    private void requestRewardToken() {
        // Cleared here so a tid from an earlier show cannot carry over; notifyRewarded sets it
        // again from the map.
        mCurrentTId = null;

        AdContentInfo adContentInfo = getAdContentInfo();
        // When no content info is available the interaction type is sent as UNKNOWN.
        RewardTokenRequester.requestToken(mContext, this.mLineItem, this.getSecondaryLineItem(), this.getLineItemRequestId(),
                adContentInfo != null ? adContentInfo.getInteractionType() : AdContentInfo.InteractionType.UNKNOWN,
                new RewardTokenRequester.TokenCallback() {
                    @Override
                    public void onToken(String lineItemRequestId, String tId) {
                        RewardedVideoAdBase.this.mRewardTokenMap.put(lineItemRequestId, tId);
                    }
                });
    }

    @Override
    protected void notifyAdClicked() {
        super.notifyAdClicked();
        if (!mHasTrackClick) {
            mHasTrackClick = true;
            LogUtil.d(TAG, "# Ad Clicked");

            // 统计点击
            int clickDuration = 0;
            // Duration in ms since the status start time, and 0 when no start time was recorded: a
            // start time of 1000 and a current time of 4500 give 3500.
            if (getStatus().getStartTime() > 0) {
                clickDuration = (int) (System.currentTimeMillis() - getStatus().getStartTime());
                LogUtil.d(TAG, "click duration: " + clickDuration + "ms");
            }
            InnerTrackItem innerTrackItem = InnerTrackItem.create()
                    .setLineItem(this.mLineItem)
                    .setSecondaryLineItem(this.getSecondaryLineItem())
                    .setLineItemRequestId(this.getLineItemRequestId())
                    .setSceneId(this.mSceneId)
                    .setAdContentInfo(this.innerGetRewardedVideoData())
                    .setDuration(clickDuration);
            TorneRelAdsTracker.getInstance().trackAdClicked(innerTrackItem);

        } else {
            LogUtil.d(TAG, "# Ad Clicked Again");
        }
        // Outside the once-only guard, so the inner listener hears every click even though only
        // the first is tracked.
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdClicked(mLineItem.getCode());
        }
    }

    @Override
    protected void notifyAdClosed() {
        super.notifyAdClosed();
        // Removed before the guard so a pending timeout cannot fire after the ad has closed, even
        // on a repeated close.
        mUIHandler.removeMessages(MSG_SHOW_TIMEOUT);
        if (!mHasTrackClose) {
            mHasTrackClose = true;
            LogUtil.d(TAG, "# Ad Closed");

            // This duration is only logged, not tracked.
            if (getStatus().getStartTime() > 0) {
                int closeDuration = (int) (System.currentTimeMillis() - getStatus().getStartTime());
                LogUtil.d(TAG, "close duration: " + closeDuration + "ms");
            }
            // Reset here and nowhere else in this class, so innerShow is blocked from the first
            // show until the close callback.
            mIsShowing = false;
            setConsumed();

            if (null != mInnerAdListener) {
                mInnerAdListener.onAdClosed(mLineItem.getCode());
            }
        } else {
            LogUtil.d(TAG, "# Ad Closed Again");
        }
    }

    @Override
    protected void notifyAdLoadFailed(AdError error) {
        super.notifyAdLoadFailed(error);
        if (null != mInnerAdListener) {
            mInnerAdListener.onAdFailedToLoad(mLineItem.getCode(), error);
        }
    }

    private void notifyVideoStart() {
        LogUtil.d(TAG, "# Video Start");
        // The casts in the video and reward methods require the inner listener to be an
        // InnerRewardListener.
        if (null != mInnerAdListener) {
            ((InnerRewardListener) mInnerAdListener).onVideoStarted(mLineItem.getCode());
        }
    }

    private void notifyVideoCompleted() {
        LogUtil.d(TAG, "# Video Completed");

        if (null != mInnerAdListener) {
            ((InnerRewardListener) mInnerAdListener).onVideoCompleted(mLineItem.getCode());
        }
    }

    private void notifyRewarded(RewardedVideoAd.RewardItem rewardItem) {
        // Null when the token callback has not yet stored a tid for the current request id.
        mCurrentTId = mRewardTokenMap.get(getLineItemRequestId());
        LogUtil.d(TAG, "# Rewarded: [" + rewardItem + "], TId: " + mCurrentTId);
        if (null != mInnerAdListener) {
            ((InnerRewardListener) mInnerAdListener).onRewarded(mLineItem.getCode(), rewardItem);
        }
    }

    public String getTId() {
        return mCurrentTId;
    }

    private void notifyRewardFailed() {
        LogUtil.d(TAG, "# Reward Failed");
        if (null != mInnerAdListener) {
            ((InnerRewardListener) mInnerAdListener).onRewardFailed(mLineItem.getCode());
        }
    }

    // Marks the ad as consumed once it has been showing for longer than the max show time.
    private static class TimeoutHandler extends Handler {
        /**
         * Held weakly so a pending timeout message does not keep the ad alive; if the ad has been
         * collected, the message is dropped.
         */
        private WeakReference<RewardedVideoAdBase> ownerRef;

        TimeoutHandler(RewardedVideoAdBase adBase) {
            super(Looper.getMainLooper());
            ownerRef = new WeakReference<>(adBase);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RewardedVideoAdBase rewardedVideoAd = this.ownerRef.get();
            if (rewardedVideoAd == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_TIMEOUT:
                    LogUtil.d(rewardedVideoAd.TAG, "# Reach MaxShowTime: " + rewardedVideoAd.getMaxShowTime() + "s");
                    // On timeout the ad is marked consumed but mIsShowing stays set.
                    rewardedVideoAd.setConsumed();
                    break;
            }
        }
    }
}
