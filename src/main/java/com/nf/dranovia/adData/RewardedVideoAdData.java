/*
 * Wraps a rewarded video from the SDK loader, adding optional styled toasts when it shows, eCPM
 * capture, click statistics and a bounded reload loop. showAd copies toast settings from CallData
 * and reports the reward click with only the scene id. It then either shows the ad or resets the
 * retry count, asks for a reload and reports an immediate close. Listener callbacks write the
 * outcome into mAdStatusData (1 on reward, 2 on reward failure, end time on close) before
 * AdManager is told, along with the line item id. _reloading and _reloadCount keep reloadAd to one
 * request at a time and one automatic retry after a failure.
 */
package com.nf.dranovia.adData;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.nf.dranovia.AdManager;
import com.nf.dranovia.CommonBaseManger;
import com.nf.dranovia.LogsManager;
import com.nf.dranovia.DranoviaManager;
import com.nf.dranovia.ToastUtilManager;
import com.nf.dranovia.callData.CallData;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

public class RewardedVideoAdData extends AdData {
    RewardedVideoAd mRewardedVideoAd;

    /**
     * Toast settings below are copied from CallData on each showAd and read when the video is
     * shown.
     */
    boolean canBottomToast;
    String toastBottomMsg;

    boolean canShowSmartAdToast;
    int toastSmartTime;
    int toastBottomTime;
    String toastMsg1;
    String toastMsg2;
    String toastMsg3;
    String toastMsg4;


    /**
     * Failed loads since the last reset; showAd sets it back to 0 only when no load is in
     * progress.
     */
    int _reloadCount = 0;
    /**
     * True from a reloadAd request until onAdLoaded or onAdFailedToLoad clears it; the first load
     * in init does not set it.
     */
    boolean _reloading = false;

    @Override
    public void init(String adUnitId, Activity activity, int adType) {
        super.init(adUnitId, activity, adType);

        // The listener goes on the instance from this lookup; mRewardedVideoAd is filled by a
        // second lookup after loading starts.
        RewardedVideoAd rewardedVideoAd = TorneRelAdLoader.getRewardedVideo(mActivity, adUnitId);
        rewardedVideoAd.setADListener(new RewardedVideoAdListener() {
            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onAdLoaded: " + iLineItem.getName());
                _reloading = false;
            }

            @Override
            public void onAdShown(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onAdShown: " + iLineItem.getName());

                // Builds the centre toast from four segments coloured white, red, white and red,
                // so the second and fourth messages stand out.
                if (canShowSmartAdToast) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();

                    SpannableString sp1 = new SpannableString(toastMsg1);
                    sp1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString sp2 = new SpannableString(toastMsg2);
                    sp2.setSpan(new ForegroundColorSpan(Color.RED), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString sp3 = new SpannableString(toastMsg3);
                    sp3.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    SpannableString sp4 = new SpannableString(toastMsg4);
                    sp4.setSpan(new ForegroundColorSpan(Color.RED), 0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableBuilder.append(sp1).append(sp2).append(sp3).append(sp4);

                    ToastUtilManager.getInstance().showCenter(spannableBuilder, toastSmartTime);
                }

                if (canBottomToast) {
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
                    SpannableString sp1 = new SpannableString(toastBottomMsg);
                    spannableBuilder.append(sp1);
                    // When the centre toast is also shown, the bottom toast goes through
                    // showBottomDelay with toastSmartTime passed as well; otherwise it is shown
                    // plainly.
                    if (canShowSmartAdToast) {
                        ToastUtilManager.getInstance().showBottomDelay(spannableBuilder, toastBottomTime, toastSmartTime);
                    } else {
                        ToastUtilManager.getInstance().showBottom(spannableBuilder, toastBottomTime);
                    }
                }

                // For MOBRAIN the eCPM comes from the secondary line item and stays 0 when there
                // is none; other networks use the line item's own eCPM.
                double ecpm = 0;
                if (iLineItem.getNetwork() == Network.MOBRAIN) {
                    SecondaryLineItem secondaryLineItem = iLineItem.getSecondaryLineItem();
                    if (secondaryLineItem != null) {
                        ecpm = secondaryLineItem.geteCPM();
                    }
                } else {
                    ecpm = iLineItem.getEcpm();
                }

                mAdStatusData.ecpm = ecpm;
            }

            @Override
            public void onAdClicked(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onAdClicked: " + iLineItem.getName());
                mAdStatusData.clickAd = true;
                // Counts clicks within the current show; reset to 0 by mAdStatusData.init in
                // showAd.
                mAdStatusData.showAdClickCount++;
                reportAppEvent(CommonBaseManger.getInstance().Ad_ClickKey, "1");

                // The shared click number is set to 10000 and reported; later ready showAd calls
                // add 1 while it is non-zero, giving 10001, 10002 and so on.
                CommonBaseManger.getInstance().Ad_ClickNumValue = 10000;
                reportAppEvent(CommonBaseManger.getInstance().Ad_ClickNumKey, String.valueOf(CommonBaseManger.getInstance().Ad_ClickNumValue));
            }

            @Override
            public void onAdClosed(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onAdClosed: " + iLineItem.getName());
                String tId = "";
                if (iLineItem != null) {
                    tId = iLineItem.getTId();
                }
                // End time is recorded before AdManager is notified and a reload is started.
                mAdStatusData.endShowTime = System.currentTimeMillis();
                AdManager.getInstance().onAdClosed(mAdType, tId);
                reloadAd();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogsManager.LogD("RewardedVideoAd onAdFailedToLoad: " + adError);
                // Clearing _reloading first lets the retry pass reloadAd's guard; the first
                // failure makes the count 1 and retries, the second makes it 2 and stops.
                _reloading = false;
                _reloadCount++;
                if (_reloadCount < 2) {
                    reloadAd();
                }
            }

            @Override
            public void onVideoStarted(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onVideoStarted: " + iLineItem.getName());
            }

            @Override
            public void onVideoCompleted(ILineItem iLineItem) {
                LogsManager.LogD("RewardedVideoAd onVideoCompleted: " + iLineItem.getName());
            }

            @Override
            public void onRewarded(ILineItem iLineItem, RewardedVideoAd.RewardItem rewardItem) {
                LogsManager.LogD("RewardedVideoAd onRewarded: " + iLineItem.getName() + ", rewardItem: " + rewardItem);
                // 1 means the reward was granted; if neither reward callback fires, adStatus stays
                // 0 from the reset in showAd.
                mAdStatusData.adStatus = 1;
            }

            @Override
            public void onRewardFailed(ILineItem iLineItem) {
                LogsManager.LogE("RewardedVideoAd onRewardFailed: " + iLineItem.getName());
                mAdStatusData.adStatus = 2;
            }
        });
        TorneRelAdLoader.loadRewardedVideo(mActivity, adUnitId);
        mRewardedVideoAd = TorneRelAdLoader.getRewardedVideo(mActivity, adUnitId);
    }


    public boolean isReady() {
        if (mRewardedVideoAd == null) {
            return false;
        }
        return mRewardedVideoAd.isReady();
    }

    public void reloadAd() {
        // A ready ad or a load in progress both return early, so this method requests at most one
        // load at a time.
        if (isReady()) {
            return;
        }
        if (_reloading) {
            return;
        }
        _reloading = true;
        mRewardedVideoAd.loadAd();
    }

    public void showAd(CallData callData) {
        mAdStatusData.init();
        mAdStatusData.callBackName = callData.callBackName;
        canBottomToast = callData.canBottomToast;
        toastBottomMsg = callData.toastBottomMsg;

        canShowSmartAdToast = callData.canShowSmartAdToast;
        toastSmartTime = callData.toastSmartTime;
        toastBottomTime = callData.toastBottomTime;
        toastMsg1 = callData.toastMsg1;
        toastMsg2 = callData.toastMsg2;
        toastMsg3 = callData.toastMsg3;
        toastMsg4 = callData.toastMsg4;

        // Only sceneId is copied into a fresh CallData for the reward-click report; the caller's
        // other fields are not passed on.
        CallData newC = new CallData();
        newC.sceneId = callData.sceneId;
        DranoviaManager.getInstance().reportAdRewardClick(newC);
        if (isReady()) {
            // 0 means onAdClicked has not yet set the counter, so nothing is added or reported.
            if (CommonBaseManger.getInstance().Ad_ClickNumValue != 0) {
                CommonBaseManger.getInstance().Ad_ClickNumValue += 1;
                reportAppEvent(CommonBaseManger.getInstance().Ad_ClickNumKey, String.valueOf(CommonBaseManger.getInstance().Ad_ClickNumValue));
            }
            mAdStatusData.startShowTime = System.currentTimeMillis();
            mRewardedVideoAd.show(mActivity, callData.sceneId);
        } else {
            // Resetting only when idle gives a fresh retry budget without disturbing a load
            // already in progress.
            if (!_reloading) {
                _reloadCount = 0;
            }
            reloadAd();
            // The close is reported immediately with adStatus still 0, since nothing was shown.
            AdManager.getInstance().onAdClosed(mAdType, "");
        }
    }

    /**
     * Events are sent only while CommonBaseManger's Ad_OpenStat flag is true.
     */
    void reportAppEvent(String key, String content) {
        if (CommonBaseManger.getInstance().Ad_OpenStat) {
            DranoviaManager.getInstance().reportAppEventA(key, content);
        }
    }
}
