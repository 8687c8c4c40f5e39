/*
 * Loads and shows a GroMore (Mobrain) express interstitial through the GMInterstitialAd SDK
 * object, reporting results to the framework's AdListener. The constructor builds the SDK ad and
 * its interaction listener, but only when given an Activity. loadAd() defers the actual request
 * until the SDK setting config has loaded. Then loadGMInterstitial() builds the ad slot from the
 * shared ad config, an optional download config and a computed image size. show(),
 * getInterstitialData() and destroy() all work on that same interstitialAd instance, and
 * getInterstitialData() reads the served ad's interaction type through a fetcher.
 */
package com.tornerel.ads.mediation.interstitial;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.base.BaseInterstitial;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBInterstitialFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;
import com.tornerel.ads.mediation.networkconfig.MobrainAppDownloadConfig;

public class MobrainExpressInterstitial extends BaseInterstitial {

    /**
     * Stays null when the constructor receives a non-Activity context, and loadGMInterstitial()
     * relies on that to fail the request.
     */
    private Context context;
    private ILineItem lineItem;
    private GMInterstitialAd interstitialAd;

    public MobrainExpressInterstitial(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // With a non-Activity context the constructor stops here and leaves context, lineItem and
        // interstitialAd unset; the later load then reports INVALID_REQUEST instead of calling the
        // SDK.
        if (!(context instanceof Activity)) {
            return;
        }
        this.context = context;
        this.lineItem = lineItem;
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));

        interstitialAd = new GMInterstitialAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        interstitialAd.setAdInterstitialListener(new GMInterstitialAdListener() {
            @Override
            public void onInterstitialShow() { //插屏展示
                LogUtil.d(TAG, "onInterstitialShow");
                // The secondary line item is generated from the ad at show time and recorded
                // before onAdShown is reported.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, interstitialAd));
                getAdListener().onAdShown();
            }

            @Override
            public void onInterstitialShowFail(AdError adError) { //插屏展示失败
                LogUtil.e(TAG, "onInterstitialShowFail, error is : " + adError.toString());
                // A failed show is reported to the ad listener as onAdClosed rather than as an
                // error.
                getAdListener().onAdClosed();
            }

            @Override
            public void onInterstitialAdClick() { //插屏被点击
                LogUtil.d(TAG, "onInterstitialAdClick");
                getAdListener().onAdClicked();
            }

            @Override
            public void onInterstitialClosed() { //插屏关闭
                LogUtil.d(TAG, "onInterstitialClosed");
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdOpened() {
                // Opened and left-application events are only logged and not forwarded.
                LogUtil.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.d(TAG, "onAdLeftApplication");
            }
        });
    }

    @Override
    public void loadAd() {
        // The request waits for the SDK setting config, and the callback unregisters itself first
        // so that a later config load does not start a second request for this ad.
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                MobrainHelper.unregisterConfigCallback(this);
                loadGMInterstitial();
            }
        });
    }

    private void loadGMInterstitial() {
        // context is only set by the constructor for an Activity, so this check also catches an
        // instance whose interstitialAd was never created.
        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }

        boolean requestAdMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + requestAdMuted);

        MobrainAppDownloadConfig appDownloadConfig = getNetworkConfigOrGlobal(MobrainAppDownloadConfig.class);
        LogUtil.d(TAG, appDownloadConfig != null ? "Has MobrainAppDownloadConfig" : "Don't Has MobrainAppDownloadConfig");
        // Without a MobrainAppDownloadConfig the download type defaults to 0.
        int downloadType = (appDownloadConfig != null) ? appDownloadConfig.getAppDownloadType() : 0;
        LogUtil.d(TAG, "downloadType : " + downloadType);

        AdSize adSize = calculateAdSize();
        // The mute flag is applied both to the slot and to the GDT option, and the image size
        // comes from calculateAdSize().
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setMuted(requestAdMuted)
                .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
                .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(requestAdMuted))
                .setImageAdSize(adSize.getWidth(), adSize.getHeight())
                .setDownloadType(downloadType)
                .build();

        interstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {

            @Override
            public void onInterstitialLoad() {
                // The load info list is logged after both success and failure.
                logFailedAdLoadInfo();

                LogUtil.d(TAG, "onInterstitialLoad");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                logFailedAdLoadInfo();

                LogUtil.e(TAG,"onInterstitialLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }

            private void logFailedAdLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + interstitialAd.getAdLoadInfoList().toString());
            }
        });
    }


    /**
     * Uses the express size from the ad config when both its width and height are positive;
     * otherwise derives a size in dp from the screen width and the size code in the server extras.
     */
    private AdSize calculateAdSize() {
        int expressViewAcceptedWidth = 0;
        int expressViewAcceptedHeight = 0;
        AdSize adSize = getAdConfig().getExpressAdSize();
        if (adSize != null) {
            expressViewAcceptedWidth = adSize.getWidth();
            expressViewAcceptedHeight = adSize.getHeight();
            LogUtil.d(TAG, "AdConfig ExpressAdSize: " + adSize);
        }

        if (expressViewAcceptedWidth > 0 && expressViewAcceptedHeight > 0) {
            return adSize;
        }

        // Worked for a screen 360 dp wide: code 1 gives 328 by (int)(328 / 1.5) = 218, code 2
        // gives 328 by 328, and any other code gives 288 by 432.
        int interstitialSize = MobrainHelper.getExpressInterstitialSize(lineItem.getServerExtras());
        switch (interstitialSize) {
            case 1:
                //横幅,3:2
                LogUtil.d(TAG, "expressInterstitialSize: Size_3_2");
                expressViewAcceptedWidth = ScreenUtil.getScreenWidthDp(context) - 32;
                expressViewAcceptedHeight = (int)(expressViewAcceptedWidth / 1.5F);
                break;
            case 2:
                //正方形,1:1
                LogUtil.d(TAG, "expressInterstitialSize: Size_1_1");
                expressViewAcceptedWidth = ScreenUtil.getScreenWidthDp(context) - 32;
                expressViewAcceptedHeight = expressViewAcceptedWidth;
                break;
            default:
            //竖幅,2:3
                LogUtil.d(TAG, "expressInterstitialSize: Size_2_3");
                expressViewAcceptedWidth = ScreenUtil.getScreenWidthDp(context) - 72;
                expressViewAcceptedHeight = (int)(expressViewAcceptedWidth * 1.5F);
                break;
        }
        LogUtil.d(TAG, "Default ExpressViewAcceptedSize: " + expressViewAcceptedWidth + "*" + expressViewAcceptedHeight);

        return new AdSize(expressViewAcceptedWidth, expressViewAcceptedHeight);
    }

    @Override
    public void show(Context context) {
        if (context instanceof Activity) {
            // Shows the ad built in the constructor; a non-Activity context only logs and reports
            // nothing.
            interstitialAd.showAd((Activity) context);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData interstitialData = new InterstitialData();
        // The mode is always 0 here; the interaction type is set only when the fetcher returns
        // tracking info that holds base ad info, and otherwise stays unset.
        interstitialData.setAdMode(0);

        TrackInfo info = MBInterstitialFetcher.fetch(context, interstitialAd);
        if (info != null) {
            BaseAdInfo baseAdInfo = info.getBaseAdInfo();
            if (baseAdInfo != null) {
                LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType() + ", ClickUrl: " + baseAdInfo.getClickUrl());
                interstitialData.setInteractionType(baseAdInfo.getInteractionType());
            }
        }

        return interstitialData;
    }

    @Override
    public void destroy() {
        // The null check covers instances whose constructor returned early without creating the
        // ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        // Returns null when the constructor was given a non-Activity context.
        return interstitialAd;
    }
}
