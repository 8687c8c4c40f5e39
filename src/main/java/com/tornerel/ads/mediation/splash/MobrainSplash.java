/*
 * Loads and shows a GroMore splash ad as a BaseSplash. The constructor initialises the SDK,
 * creates the GMSplashAd and wires its show listener. loadAd waits for GroMore's settings config
 * and then builds the slot (screen size, mute, download type, optional button type) and loads it
 * with an optional backfill network. show adds a full-screen FrameLayout to the Activity and shows
 * the ad inside it. Skip, dismiss, show failure and destroy each remove that container, and every
 * splash event is passed on to the AdListener.
 */
package com.tornerel.ads.mediation.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.BaiduNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.GdtNetworkRequestInfo;
import com.bytedance.msdk.api.v2.KsNetworkRequestInfo;
import com.bytedance.msdk.api.v2.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.InterstitialData;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.base.BaseSplash;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBSplashFetcher;
import com.tornerel.ads.mediation.helper.MobrainHelper;
import com.tornerel.ads.mediation.networkconfig.MobrainAppDownloadConfig;

import java.util.Map;

/**
 * GroMore 开屏：铺满 show 传入的 Activity；splash_mode 大于 0 时作为开屏的按钮类型（1 全屏可点，2 仅下载条可点），
 * splash_backfill_network* 为 GroMore 配置拉取失败时的兜底网络
 */
public class MobrainSplash extends BaseSplash {

    /**
     * Set only when the constructor got an Activity; otherwise it stays null, and loadGMSplash
     * reports that as an invalid request.
     */
    private Context context;
    private ILineItem lineItem;
    /**
     * Also left null for a non-Activity context, which is why destroy checks it and getNetworkAd
     * may return null.
     */
    private GMSplashAd splashAd;
    /**
     * A new container is made on each show, and removeContainer drops the reference again.
     */
    private ViewGroup container;

    public MobrainSplash(Context context, ILineItem lineItem, AdListener adListener) {
        super(context, lineItem, adListener);
        // With a non-Activity context the constructor stops here, so context, lineItem and
        // splashAd all stay null.
        if (!(context instanceof Activity)) {
            return;
        }
        this.context = context;
        this.lineItem = lineItem;
        // The SDK is initialised with the app id from the line item's server extras before the
        // GMSplashAd is built for its code id.
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));

        splashAd = new GMSplashAd((Activity) context, MobrainHelper.getCodeId(lineItem.getServerExtras()));
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdShow() { //开屏展示
                LogUtil.d(TAG, "onAdShow");
                // Records a secondary line item built from the shown splash ad before telling the
                // listener the ad was shown.
                setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG, splashAd));
                getAdListener().onAdShown();
            }

            @Override
            public void onAdShowFail(AdError adError) { //开屏展示失败
                LogUtil.e(TAG, "onAdShowFail, error is : " + adError.toString());
                // A failed show is reported to the listener as a close, not as a load failure,
                // once the container is gone.
                removeContainer();
                getAdListener().onAdClosed();
            }

            @Override
            public void onAdClicked() { //开屏被点击
                LogUtil.d(TAG, "onAdClicked");
                getAdListener().onAdClicked();
            }

            @Override
            public void onAdSkip() { //点击跳过
                LogUtil.d(TAG, "onAdSkip");
                // The container is removed before the skip is reported.
                removeContainer();
                getAdListener().onAdSkipped();
            }

            @Override
            public void onAdDismiss() { //倒计时结束关闭
                LogUtil.d(TAG, "onAdDismiss");
                // The countdown ending is reported as a close, after the same container cleanup as
                // a skip.
                removeContainer();
                getAdListener().onAdClosed();
            }
        });
    }

    @Override
    public void loadAd() {
        // Loading waits until GroMore reports its settings config as loaded. The callback
        // unregisters itself first, so a later config load does not start a second load.
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                MobrainHelper.unregisterConfigCallback(this);
                loadGMSplash();
            }
        });
    }

    private void loadGMSplash() {
        // Here context is null when the constructor was given a non-Activity.
        if (!(context instanceof Activity)) {
            getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.INVALID_REQUEST().appendError("Context is not Activity"));
            return;
        }

        boolean requestAdMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + requestAdMuted);

        MobrainAppDownloadConfig appDownloadConfig = getNetworkConfigOrGlobal(MobrainAppDownloadConfig.class);
        LogUtil.d(TAG, appDownloadConfig != null ? "Has MobrainAppDownloadConfig" : "Don't Has MobrainAppDownloadConfig");
        // Without a registered MobrainAppDownloadConfig, the download type is 0.
        int downloadType = (appDownloadConfig != null) ? appDownloadConfig.getAppDownloadType() : 0;

        // The image size is the screen width in dp converted to px, paired with the screen height
        // as ScreenUtil reports it.
        GMAdSlotSplash.Builder builder = new GMAdSlotSplash.Builder()
                .setImageAdSize(ScreenUtil.dp2px(context, ScreenUtil.getScreenWidthDp(context)), ScreenUtil.getScreenHeight(context))
                .setMuted(requestAdMuted)
                .setDownloadType(downloadType);
        int splashMode = MobrainHelper.getSplashMode(lineItem.getServerExtras());
        // A splash_mode of 0 or less leaves the button type to GroMore.
        if (splashMode > 0) {
            builder.setSplashButtonType(splashMode);
        }

        // The backfill request info may be null, in which case no backfill network is passed.
        splashAd.loadAd(builder.build(), getBackFillRequestInfo(lineItem.getServerExtras()), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                LogUtil.d(TAG, "onSplashAdLoadSuccess");
                getAdListener().onAdLoaded();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                LogUtil.e(TAG, "onSplashAdLoadFail, " + MobrainHelper.getAdErrorDesc(adError));
                getAdListener().onAdFailedToLoad(MobrainHelper.getAdError(adError));
            }

            @Override
            public void onAdLoadTimeout() {
                LogUtil.e(TAG, "onAdLoadTimeout");
                // A load timeout becomes a TIMEOUT error rather than a mapped GroMore error.
                getAdListener().onAdFailedToLoad(com.tornerel.ads.core.api.listener.AdError.TIMEOUT().appendError("onAdLoadTimeout"));
            }
        });
    }

    // GroMore 配置拉取失败时的兜底开屏
    private GMNetworkRequestInfo getBackFillRequestInfo(Map<String, String> config) {
        String appId = MobrainHelper.getSplashBackfillNetworkAppId(config);
        String adUnitId = MobrainHelper.getSplashBackfillNetworkAdUnitId(config);
        // Only TOUTIAO, GDT, KUAISHOU and BAIDU get request info; any other network gives null.
        switch (MobrainHelper.getSplashBackFillNetwork(config)) {
            case TOUTIAO:
                return new PangleNetworkRequestInfo(appId, adUnitId);
            case GDT:
                return new GdtNetworkRequestInfo(appId, adUnitId);
            case KUAISHOU:
                return new KsNetworkRequestInfo(appId, adUnitId);
            case BAIDU:
                return new BaiduNetworkRequestInfo(appId, adUnitId);
            default:
                return null;
        }
    }

    @Override
    public void show(Context context) {
        if (context instanceof Activity) {
            // Each show adds a MATCH_PARENT FrameLayout on top of the Activity's content, and the
            // ad is shown inside it.
            container = new FrameLayout(context);
            ((Activity) context).addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            splashAd.showAd(container);
        } else {
            LogUtil.e(TAG, "Cannot To Show, Context Is Not Activity");
        }
    }

    private void removeContainer() {
        // Called on skip, dismiss, show failure and destroy; the field is then cleared.
        ViewUtil.removeFromParent(container);
        container = null;
    }

    @Override
    public InterstitialData getInterstitialData() {
        InterstitialData interstitialData = new InterstitialData();
        // The ad mode is fixed at 0. The interaction type is set only when the fetcher returns a
        // TrackInfo that has base ad info.
        interstitialData.setAdMode(0);

        TrackInfo info = MBSplashFetcher.fetch(context, splashAd);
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
        // The container is removed before the SDK ad is destroyed.
        removeContainer();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    @Override
    public Object getNetworkAd() {
        return splashAd;
    }
}
