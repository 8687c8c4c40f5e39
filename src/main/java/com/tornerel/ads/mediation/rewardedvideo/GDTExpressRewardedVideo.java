/*
 * Wraps the network SDK's express rewarded video ad as a BaseRewardedVideo and turns its callbacks
 * into RewardedVideoAdListener events. The constructor initialises the SDK with the app id from
 * the line item's server extras and builds one listener. loadAd creates the SDK ad on its first
 * call, reuses it on later calls, and starts a load. Success is reported when the video is cached.
 * When eCPM-level mode is on, success also needs a level that parses to a positive number, and
 * that number replaces the line item's eCPM. isAdLoaded is shared between loadAd and the listener
 * so that onError can tell a load failure from a playback failure.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAdListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.mediation.helper.GDTHelper;

import java.util.Map;

/**
 * 创建此广告时，不会尝试加载此广告
 */
@Deprecated
public class GDTExpressRewardedVideo extends BaseRewardedVideo {
    /**
     * Passed unchanged to the SDK ad in loadAd. It is not converted to the application context.
     */
    private Context context;
    private ILineItem lineItem;
    private ExpressRewardVideoAD rewardVideoAD;
    private ExpressRewardVideoAdListener expressAdListener;
    /**
     * Reset to false by each loadAd and set to true only just before onAdLoaded is reported.
     */
    private boolean isAdLoaded;

    public GDTExpressRewardedVideo(Context context, ILineItem lineItem,
                                   RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        this.context = context;
        this.lineItem = lineItem;
        GDTHelper.init(context, GDTHelper.getAppId(lineItem.getServerExtras()));
        // The callbacks read rewardVideoAD, which is assigned only in loadAd, before loadAD is
        // called.
        this.expressAdListener = new ExpressRewardVideoAdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG, "onAdLoaded");
            }

            // Load success is reported here rather than in onAdLoaded, so the video is already
            // cached when the host is told the ad is ready.
            @Override
            public void onVideoCached() {
                LogUtil.d(TAG, "onVideoCached, duration: " + rewardVideoAD.getVideoDuration());
                LogUtil.d(TAG, "mRewardVideoAD.checkValidity(): " + rewardVideoAD.checkValidity().name());

                // Without eCPM-level mode the line item keeps the eCPM it already had.
                if (!GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                    LogUtil.d(TAG, "not useEcpmLevel");
                    isAdLoaded = true;
                    getAdListener().onAdLoaded();
                } else {
                    LogUtil.d(TAG, "useEcpmLevel");
                    String eCPMLevel = rewardVideoAD.getECPMLevel();
                    LogUtil.d(TAG, "eCPM Level: " + eCPMLevel);

                    // An empty level fails the load at once. The return keeps the parse below from
                    // running.
                    if (TextUtils.isEmpty(eCPMLevel)) {
                        LogUtil.d(TAG, "eCPMLevel is empty");
                        getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                        return;
                    }

                    // Starting at 0 sends unparsable text to the failure branch. For example,
                    // "12.5" gives 12.5, so the line item is updated and the ad reported loaded,
                    // while "abc", "0" or "-3" each report a load failure.
                    float eCPM = 0.0f;
                    try {
                        eCPM = Float.parseFloat(eCPMLevel);
                    } catch (Exception | Error e) {
                        e.printStackTrace();
                    }

                    if (eCPM > 0) {
                        lineItem.updateEcpm(eCPM);
                        LogUtil.d(TAG, "updateEcpm: " + eCPM);
                        isAdLoaded = true;
                        getAdListener().onAdLoaded();
                    } else {
                        getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                    }
                }
            }

            @Override
            public void onShow() {
                LogUtil.d(TAG, "onShow");
            }

            // A single exposure is reported to the host as both ad shown and video started.
            @Override
            public void onExpose() {
                LogUtil.d(TAG, "onExpose");
                getAdListener().onAdShown();
                getAdListener().onVideoStarted();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The reward map is only logged, and onRewarded always receives null.
                LogUtil.d(TAG, "onReward: " + map.toString());
                getAdListener().onRewarded(null);
            }

            @Override
            public void onClick() {
                LogUtil.d(TAG, "onClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onVideoComplete() {
                LogUtil.d(TAG, "onVideoComplete");
                getAdListener().onVideoCompleted();
            }

            @Override
            public void onClose() {
                LogUtil.d(TAG, "onClose");
                getAdListener().onAdClosed();
            }

            @Override
            public void onError(AdError adError) {
                // Before load success the error becomes a load failure. Afterwards it is reported
                // as a close, so the host sees the ad end, and the code and message are only
                // logged.
                if (!isAdLoaded) {
                    LogUtil.d(TAG, "on Load Error");
                    getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                } else {
                    LogUtil.d(TAG, "on Show Error: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                    getAdListener().onAdClosed();
                }
            }
        };
    }

    @Override
    public void loadAd() {
        // 用此变量区分加载错误和播放错误
        isAdLoaded = false;
        // The SDK ad is built once. The volume read from AdConfig at that point stays with the
        // reused instance on later loads.
        if (rewardVideoAD == null) {
            boolean volumeOn = !getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig volumeOn: " + volumeOn);
            rewardVideoAD = new ExpressRewardVideoAD(context,
                    GDTHelper.getPosId(lineItem.getServerExtras()),
                    expressAdListener);
            rewardVideoAD.setVolumeOn(volumeOn);
        }

        rewardVideoAD.loadAD();
    }

    @Override
    public boolean isReady() {
        // False until the first loadAd creates the ad, then true only while the SDK reports VALID.
        return rewardVideoAD != null && rewardVideoAD.checkValidity() == VideoAdValidity.VALID;
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData data = new RewardedVideoData();
        data.setVideoDuration(rewardVideoAD.getVideoDuration());
        // Ad mode 1 marks the express variant; the interstitial variant reports 2.
        data.setAdMode(1);
        return data;
    }

    @Override
    public void show(Context context) {
        // With a non-Activity context only an error is logged, and no listener event is sent.
        if (context instanceof Activity)
            rewardVideoAD.showAD((Activity) context);
        else
            LogUtil.e(TAG, "Can't show, Context is not Activity");
    }

    @Override
    public Object getNetworkAd() {
        return rewardVideoAD;
    }

    @Override
    public void destroy() {
        // The field is not cleared, so the wrapper is not meant to be loaded again after destroy.
        if (rewardVideoAD != null)
            rewardVideoAD.destroy();
    }
}
