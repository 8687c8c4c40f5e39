/*
 * Wraps a KuaiShou SDK interstitial as a BaseInterstitial that serves both header-bidding and
 * ordinary waterfall line items. In bidding mode, headerBidding() loads the ad and reports its
 * eCPM to the bidding listener. The win notice then passes the beaten price back to the SDK, and a
 * later loadAd() only reports whether the ad is ready. In normal mode, loadAd() loads directly and
 * reports to the ad listener. The loaded ad is kept in interstitialAd, which show() needs, and SDK
 * interaction events are translated into the framework's ad and interstitial listener callbacks.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingListener;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.core.internal.bid.BidWinNotice;
import com.tornerel.ads.mediation.helper.KuaiShouHelper;
import com.tornerel.ads.mediation.networkconfig.KuaiShouInterstitialConfig;

import java.util.List;

/**
 * KuaiShou NormalInterstitialAd
 */
public class KuaiShouNormalInterstitial extends BaseInterstitial {

    private Context context;
    private ILineItem lineItem;
    private KsInterstitialAd interstitialAd;
    private String posId;

    
    /**
     * Initialises the KuaiShou SDK with the app id from the line item's server extras, and reads
     * the placement id that loadInterstitial() later parses as a long.
     */
    protected KuaiShouNormalInterstitial(Context context, ILineItem lineItem, AdListener adListener, HeaderBiddingListener headerBiddingListener) {
        super(context, lineItem, adListener, headerBiddingListener);
        KuaiShouHelper.init(context, KuaiShouHelper.getAppId(lineItem.getServerExtras()));

        this.context = context;
        this.lineItem = lineItem;
        this.posId = KuaiShouHelper.getPosId(lineItem.getServerExtras());
    }

    @Override
    public void headerBidding() {
        // Starts the same load as the normal path; because the line item is a bidding one, the
        // result goes to the header-bidding listener rather than the ad listener.
        LogUtil.d(TAG, "headerBidding");
        loadInterstitial();
    }

    @Override
    public void notifyHeaderBiddingWin(BidWinNotice bidWinNotice) {
        // Only a loaded ad with a BID win type is passed on; other win types, or a win arriving
        // before any ad loaded, are ignored.
        if (interstitialAd != null && bidWinNotice.getWinType() == BidWinNotice.WinType.BID) {
            LogUtil.d(TAG, "notifyHeaderBiddingWin, beatPrice is : " + bidWinNotice.getBeatPrice());
            // The beaten price is scaled by 100 and truncated to the int the SDK expects, e.g.
            // 12.345 becomes 1234, mirroring the division by 100 applied to getECPM() when
            // bidding.
            interstitialAd.setBidEcpm((int)(bidWinNotice.getBeatPrice() * 100.0));
        }
    }

    @Override
    public void loadAd() {
        // For bidding line items the ad was already fetched by headerBidding(), so no new request
        // is made here and readiness comes from the base class isReady().
        if (lineItem.isHeaderBidding()) {
            LogUtil.d(TAG, "loadAd_headerBidding");
            if (isReady()) {
                LogUtil.d(TAG, "Ad is ready");
                getAdListener().onAdLoaded();
            } else {
                LogUtil.d(TAG, "Ad not ready.");
                getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("Ad not Ready"));
            }
        } else {
            LogUtil.d(TAG, "loadAd_normal");
            loadInterstitial();
        }
    }

    private void loadInterstitial() {
        // posId must hold a decimal number: Long.parseLong throws NumberFormatException for null,
        // empty or non-numeric ids before any request is sent.
        KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.e(TAG, "onError, code: " + code + ", description: " + message);
                // Each failure goes to exactly one listener, chosen by whether the line item bids.
                if (lineItem.isHeaderBidding()) {
                    LogUtil.d(TAG, "onBiddingError");
                    getHeaderBiddingListener().onBidFailed(KuaiShouHelper.getAdError(code, message));
                } else {
                    getAdListener().onAdFailedToLoad(KuaiShouHelper.getAdError(code, message));
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                LogUtil.d(TAG, "Number of normal interstitial ad requests filled: " + adNumber);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                if (adList != null && !adList.isEmpty()) {
                    // Only the first ad of the returned list is kept; any others are dropped.
                    interstitialAd = adList.get(0);
                    if (lineItem.isHeaderBidding()) {
                        // The SDK eCPM is divided by 100 to get the price reported to the bidder,
                        // e.g. 1500 becomes 15.0.
                        double realEcpm = interstitialAd.getECPM() / 100.0F;
                        LogUtil.d(TAG, "isHeaderBidding, bidding success realEcpm is : " + realEcpm);
                        getHeaderBiddingListener().onBidSuccess(HeaderBiddingResponse.Builder().setECPM(realEcpm).build());
                    } else {
                        LogUtil.d(TAG, "KS Not Bidding");
                        getAdListener().onAdLoaded();
                    }
                } else {
                    // A null or empty list is treated as a failure and routed the same way as
                    // onError.
                    LogUtil.e(TAG, "onInterstitialAdLoad but List<KsInterstitialAd> is null or empty");
                    if (lineItem.isHeaderBidding()) {
                        LogUtil.d(TAG, "onBiddingError");
                        getHeaderBiddingListener().onBidFailed(AdError.INTERNAL_ERROR().appendError("onInterstitialAdLoad but List<KsInterstitialAd> is null or empty"));
                    } else {
                        getAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR().appendError("onInterstitialAdLoad but List<KsInterstitialAd> is null or empty"));
                    }
                }
            }
        });
    }

    @Override
    public void show(Context context) {
        // KuaiShou needs an Activity to display; with any other context the call only logs, and
        // nothing is shown or reported.
        if (context instanceof Activity) {
            showInterstitial((Activity) context);
        } else {
            LogUtil.e(TAG, "show error: Need Activity Context");
        }
    }

    private void showInterstitial(Activity activity) {
        if (interstitialAd == null) {
            LogUtil.e(TAG, "show error: mKsInterstitialAd is null");
            return;
        }

        // The listener is attached just before each show; it maps SDK events onto the ad listener
        // and video events onto the interstitial listener.
        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                getAdListener().onAdShown();
            }

            @Override
            public void onAdClosed() {
                // The framework close is reported from onPageDismiss, not here.
                LogUtil.d(TAG, "onAdClosed");
            }

            @Override
            public void onPageDismiss() {
                LogUtil.d(TAG, "onPageDismiss");
                getAdListener().onAdClosed();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                LogUtil.d(TAG, "onVideoPlayError, code: " + code + ", extra: " + extra);
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtil.d(TAG, "onVideoPlayEnd");
                getInterstitialAdListener().onVideoCompleted();
            }

            @Override
            public void onVideoPlayStart() {
                LogUtil.d(TAG, "onVideoPlayStart");
                getInterstitialAdListener().onVideoStarted();
            }

            @Override
            public void onSkippedAd() {
                LogUtil.d(TAG, "onSkippedVideo");
                getInterstitialAdListener().onVideoCompleted();
            }
        });

        // Skip-after-thirty-seconds is only set when a KuaiShou interstitial config exists in the
        // network or global settings; otherwise the builder default stays.
        KuaiShouInterstitialConfig config = getNetworkConfigOrGlobal(KuaiShouInterstitialConfig.class);
        LogUtil.d(TAG, config != null ? "Has KuaiShouInterstitialConfig" : "Don't Has KuaiShouInterstitialConfig");

        // Sound follows the shared ad config: a muted config turns video sound off.
        boolean videoSoundEnable = !getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig VideoSoundEnable: " + videoSoundEnable);

        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
        if (config != null) {
            builder.skipThirtySecond(config.skipThirtySecond());
        }
        builder.videoSoundEnable(videoSoundEnable);
        interstitialAd.showInterstitialAd(activity, builder.build());
    }


    @Override
    public void destroy() {

    }

    @Override
    public Object getNetworkAd() {
        return interstitialAd;
    }
}
