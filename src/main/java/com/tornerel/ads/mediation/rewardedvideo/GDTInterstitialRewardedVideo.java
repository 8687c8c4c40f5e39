/*
 * Serves rewarded video through the network SDK's full-screen unified interstitial ad, for both
 * normal loading and header bidding. The SDK ad and its listeners are created in the constructor
 * only when the context is an Activity. Otherwise interstitialAD stays null, and loadAdInternal
 * reports a failure without making a request. A load runs configureVideoOptions and then
 * loadFullScreenAD. Render success goes to notifyBidOrLoad, and no-ad or render failure goes to
 * the header-bidding listener or the ad listener, depending on the line item. In header bidding,
 * headerBidding makes the request, a later loadAd only checks isReady, and the win and loss
 * notices pass prices back to the SDK.
 */
package com.tornerel.ads.mediation.rewardedvideo;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.ADRewardListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.RewardedVideoData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseRewardedVideo;
import com.tornerel.ads.core.internal.bid.BidLossNotice;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.GDTFeedListHelper;
import com.tornerel.ads.mediation.helper.GDTHelper;
import com.tornerel.ads.mediation.networkconfig.GDTRewardedVideoConfig;

import java.util.Map;

public class GDTInterstitialRewardedVideo extends BaseRewardedVideo {
    /**
     * True only when the constructor received an Activity; every load path checks it.
     */
    private boolean isActivityContext;
    /**
     * Holds the application context, which is used here only for SDK initialisation. The SDK ad
     * itself is bound to the Activity.
     */
    private Context context;
    private ILineItem lineItem;
    private UnifiedInterstitialAD interstitialAD;
    private UnifiedInterstitialADListener adListener;

    public GDTInterstitialRewardedVideo(Context context, ILineItem lineItem,
                                        RewardedVideoAdListener adListener) {
        super(context, lineItem, adListener);
        this.lineItem = lineItem;

        if (context instanceof Activity) {
            isActivityContext = true;
            this.context = context.getApplicationContext();
            GDTHelper.init(this.context, GDTHelper.getAppId(lineItem.getServerExtras()));
            this.adListener = new UnifiedInterstitialADListener() {
                @Override
                public void onVideoCached() {
                    LogUtil.d(TAG, "onVideoCached");
                    LogUtil.d(TAG, "isValid: " + interstitialAD.isValid());
                    interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogUtil.d(TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            LogUtil.d(TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            LogUtil.d(TAG, "onVideoReady: " + l);
                        }

                        // Video start comes from here rather than from exposure, which only
                        // reports the ad as shown.
                        @Override
                        public void onVideoStart() {
                            LogUtil.d(TAG, "onVideoStart");
                            getAdListener().onVideoStarted();
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtil.d(TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtil.d(TAG, "onVideoComplete");
                            getAdListener().onVideoCompleted();
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            if (adError != null)
                                LogUtil.d(TAG, "onVideoError, " + adError.getErrorCode() + ", " + adError.getErrorMsg());
                            else
                                LogUtil.d(TAG, "onVideoError");
                            // A playback error is forwarded as a completion, so the host gets the
                            // same end event as after a normal finish.
                            getAdListener().onVideoCompleted();
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtil.d(TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtil.d(TAG, "onVideoPageClose");
                        }
                    });
                }

                // Called only from onRenderSuccess, so any price or success is reported after the
                // ad has rendered.
                private void notifyBidOrLoad() {
                    if (lineItem.isHeaderBidding()) {
                        // The SDK's integer eCPM is divided by 100 before it goes to the bid
                        // listener. For example, 1250 becomes 12.5. notifyHeaderBiddingLoss
                        // multiplies by 100 on the way back.
                        double ecpm = interstitialAD.getECPM() / 100.0F;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + ecpm);
                        getHeaderBiddingListener().onBidSuccess(
                                HeaderBiddingResponse.Builder().setECPM(ecpm).build());
                    } else {
                        // In normal mode without eCPM-level mode, success is reported and the line
                        // item's eCPM is left unchanged.
                        if (!GDTHelper.useEcpmLevel(lineItem.getServerExtras())) {
                            LogUtil.d(TAG, "not useEcpmLevel and bidding");
                            getAdListener().onAdLoaded();
                        } else {
                            LogUtil.d(TAG, "useEcpmLevel");
                            String eCPMLevel = interstitialAD.getECPMLevel();
                            LogUtil.d(TAG, "eCPM Level: " + eCPMLevel + ", eCPM: " + interstitialAD.getECPM());

                            // An empty level fails the load at once and skips the parse.
                            if (TextUtils.isEmpty(eCPMLevel)) {
                                LogUtil.d(TAG, "eCPMLevel is empty");
                                getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                                return;
                            }

                            // A parse failure leaves 0, which fails the load. For example, "8"
                            // gives 8.0, so the line item is updated to 8.0 and the ad is reported
                            // loaded.
                            float eCPM = 0.0f;
                            try {
                                eCPM = Float.parseFloat(eCPMLevel);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }

                            if (eCPM > 0) {
                                lineItem.updateEcpm(eCPM);
                                LogUtil.d(TAG, "updateEcpm: " + eCPM);
                                getAdListener().onAdLoaded();
                            } else {
                                getAdListener().onAdFailedToLoad(GDTHelper.getInvalidEcpmLevelError(eCPMLevel));
                            }
                        }
                    }
                }

                @Override
                public void onADReceive() {
                    LogUtil.d(TAG, "onADReceive, AdPatternType: " +
                            GDTFeedListHelper.getAdPatternTypeDesc(interstitialAD.getAdPatternType()));
                }

                @Override
                public void onNoAD(AdError adError) {
                    LogUtil.d(TAG, "onNoAD");
                    // The failure goes to whichever listener started the request: the bid listener
                    // in header bidding, the ad listener otherwise.
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(GDTHelper.getAdError(adError));
                    } else {
                        getAdListener().onAdFailedToLoad(GDTHelper.getAdError(adError));
                    }
                }

                @Override
                public void onADOpened() {
                    LogUtil.d(TAG, "onADOpened");
                }

                @Override
                public void onADExposure() {
                    LogUtil.d(TAG, "onADExposure");
                    getAdListener().onAdShown();
                }

                @Override
                public void onADClicked() {
                    LogUtil.d(TAG, "onADClicked");
                    getAdListener().onAdClicked();
                }

                @Override
                public void onADLeftApplication() {
                    LogUtil.d(TAG, "onADLeftApplication");
                }

                @Override
                public void onADClosed() {
                    LogUtil.d(TAG, "onADClosed");
                    getAdListener().onAdClosed();
                }

                @Override
                public void onRenderSuccess() {
                    LogUtil.d(TAG, "onRenderSuccess");
                    notifyBidOrLoad();
                }

                @Override
                public void onRenderFail() {
                    LogUtil.e(TAG, "onRenderFail");
                    // A render failure is routed the same way as onNoAD, as an INTERNAL_ERROR
                    // tagged "onRenderFail".
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                                .appendError("onRenderFail"));
                    } else {
                        getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                                .appendError("onRenderFail"));
                    }
                }
            };

            // The SDK ad is created once per wrapper and bound to the Activity that was passed in,
            // not to the application context.
            interstitialAD = new UnifiedInterstitialAD((Activity) context,
                    GDTHelper.getPosId(lineItem.getServerExtras()),
                    this.adListener);
            interstitialAD.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    // The reward map is only logged, and onRewarded always receives null.
                    LogUtil.d(TAG, "onReward: " + map);
                    getAdListener().onRewarded(null);
                }
            });
        }
    }


    @Override
    public void headerBidding() {
        LogUtil.d(TAG, "headerBidding");
        // The real network request for header bidding happens here. Its outcome goes to the
        // header-bidding listener through notifyBidOrLoad, onNoAD or onRenderFail.
        loadAdInternal();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice notice) {
        // Only a BID win sends a notification, using the ad's own integer eCPM as the beat price.
        // Other win types send nothing to the SDK.
        if (notice.getWinType() == BidWinNotice.WinType.BID) {
            int beatPrice = interstitialAD.getECPM();
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice = " + beatPrice);
            interstitialAD.sendWinNotification(beatPrice);
        }
    }

    @Override
    public void notifyHeaderBiddingLoss(BidLossNotice notice) {
        LogUtil.d(TAG, "notifyHeaderBiddingLoss");
        // The winner price is scaled by 100 and truncated to an int, so 12.345 becomes 1234. The
        // reason code 1 and the empty string are passed as fixed values.
        interstitialAD.sendLossNotification(
                (int) (notice.getWinnerPrice() * 100.0), 1, "");
    }

    @Override
    public void loadAd() {
        // With header bidding the ad was already fetched by headerBidding, so loadAd makes no new
        // request and reports the current isReady state as loaded or failed.
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR()
                        .appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadAdInternal();
        }
    }

    private void loadAdInternal() {
        // With a non-Activity context there is no SDK ad. A bid fails with INTERNAL_ERROR, while a
        // normal load fails with INVALID_REQUEST.
        if (isActivityContext) {
            configureVideoOptions();
            interstitialAD.loadFullScreenAD();
        } else {
            if (lineItem.isHeaderBidding()) {
                getHeaderBiddingListener().onBidFailed(
                        com.tornerel.ads.core.api.listener.AdError.INTERNAL_ERROR().appendError("Context is Not Activity"));
            } else {
                getAdListener().onAdFailedToLoad(
                        com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is Not Activity"));
            }
        }
    }

    private void configureVideoOptions() {
        // Runs before every loadFullScreenAD. The config comes from getNetworkConfigOrGlobal and
        // may be null.
        GDTRewardedVideoConfig config = getNetworkConfigOrGlobal(GDTRewardedVideoConfig.class);
        LogUtil.d(TAG, config != null ? "Has GDTRewardedVideoConfig" : "Don't Has GDTRewardedVideoConfig");
        VideoOption option = config != null ? config.getVideoOption() : null;
        // With no configured VideoOption, GDTHelper builds a default from the AdConfig mute flag.
        if (option == null) {
            LogUtil.d(TAG, "Don't Has VideoOption, Use Default");
            boolean muted = getAdConfig().isMuted();
            LogUtil.d(TAG, "AdConfig isMuted: " + muted);
            option = GDTHelper.getDefaultVideoOption(muted);
        } else {
            LogUtil.d(TAG, "Has VideoOption");
        }

        // A missing config gives 0 for both durations. A value of 0 or below skips the setter, so
        // the SDK keeps its own limits.
        int minVideoDuration = config != null ? config.getMinVideoDuration() : 0;
        int maxVideoDuration = config != null ? config.getMaxVideoDuration() : 0;

        LogUtil.d(TAG, "MinVideoDuration: " + minVideoDuration + "s, " +
                "MaxVideoDuration: " + maxVideoDuration + "s");

        // The option is applied on each load, so a changed config takes effect on the next
        // request.
        interstitialAD.setVideoOption(option);

        if (minVideoDuration > 0) {
            LogUtil.d(TAG, "setMinVideoDuration: " + minVideoDuration + "s");
            interstitialAD.setMinVideoDuration(minVideoDuration);
        }

        if (maxVideoDuration > 0) {
            LogUtil.d(TAG, "setMaxVideoDuration: " + maxVideoDuration + "s");
            interstitialAD.setMaxVideoDuration(maxVideoDuration);
        }
    }

    @Override
    public boolean isReady() {
        // False when the wrapper was built with a non-Activity context, because interstitialAD is
        // then null.
        return interstitialAD != null && interstitialAD.isValid();
    }

    @Override
    public void show(Context context) {
        // The context is cast to Activity, so callers pass the Activity that will host the
        // full-screen ad.
        interstitialAD.showFullScreenAD((Activity) context);
    }

    @Override
    public RewardedVideoData getRewardedVideoData() {
        RewardedVideoData data = new RewardedVideoData();
        // Ad mode 2 marks this interstitial-based variant; the express variant reports 1.
        data.setAdMode(2);
        data.setVideoDuration(interstitialAD.getVideoDuration());
        return data;
    }

    @Override
    public Object getNetworkAd() {
        return interstitialAD;
    }

    @Override
    public void destroy() {
        // interstitialAD is null here if construction used a non-Activity context.
        if (interstitialAD != null)
            interstitialAD.destroy();
    }
}
