/*
 * Holds fully qualified class names that the fetchers in this package compare against objects at
 * run time. The ad-type names identify the public ad object a caller passes in. Each listener
 * interface name marks which field of that object to read. The adapter class names are matched
 * against the object unwrapped from that field, and each match picks a per-network helper.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

/**
 * Interface fields are implicitly public static final. Nested classes are written with '$' because
 * that is the form Class.getName returns. Fetchers compare with equals, so only an exact name
 * match counts, and a subclass or any other name yields no match.
 */
public interface MBClassConstance {

    String TTFullVideoAd = "com.bytedance.msdk.api.fullVideo.TTFullVideoAd";
    String TTInterstitialAd = "com.bytedance.msdk.api.interstitial.TTInterstitialAd";
    String TTBannerView = "com.bytedance.msdk.api.banner.TTBannerView";
    String TTBannerViewAd = "com.bytedance.msdk.api.banner.TTBannerViewAd";
    String TTSplashAd = "com.bytedance.msdk.api.splash.TTSplashAd";
    String TTRewardAd = "com.bytedance.msdk.api.reward.TTRewardAd";

    String TTNativeAd = "com.bytedance.msdk.api.nativeAd.TTNativeAd";

    /**
     * This is the type name passed to MBUtil.getMBObjectInstance to unwrap the adapter-side ad
     * object behind a listener field or a native ad.
     */
    String TTBaseAd = "com.bytedance.msdk.base.TTBaseAd";

    // 插屏
    String ITTAdapterInterstitialListener = "com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener";

    /**
     * For each ad kind, the listener name above tells the fetcher which field to read. The adapter
     * class names below are checked against the object found behind that field.
     */
    String PangleInterstial = "com.bytedance.msdk.adapter.pangle.PangleInterstitialAdapter$PangleExpressInterstitialAd";

    String GDTInterstitial = "com.bytedance.msdk.adapter.gdt.GdtInterstitialAdapter$GdtIntersitialAd";

    String KsInterstitialVideoAd = "com.bytedance.msdk.adapter.ks.KsInterstitialAdapter$KsInterstitialVideoAd";

    String BDInterstitial = "com.bytedance.msdk.adapter.baidu.BaiduInterstitialAdapter$BaiduInterstitialAd";

    // 全屏视频
    String ITTAdapterFullVideoAdListener = "com.bytedance.msdk.adapter.listener.ITTAdapterFullVideoAdListener";

    String PangleFullVideo = "com.bytedance.msdk.adapter.pangle.PangleFullVideoAdapter$PangleFullVideoAd";

    String GDTFullVideo = "com.bytedance.msdk.adapter.gdt.GdtFullVideoAdapter$GdtFullVideoAd";

    String BDFullVideo = "com.bytedance.msdk.adapter.baidu.BaiduFullVideoAdapter$BaiduFullVideoAd";
    /**
     * Despite its name, this holds the Ks full-video adapter class. MBInterstitialFetcher matches
     * it in both its interstitial branch and its full-video branch.
     */
    String KSInterstitial = "com.bytedance.msdk.adapter.ks.KsFullVideoAdapter$KsFullVideoAd";


    // 开屏
    String ITTAdapterSplashAdListener = "com.bytedance.msdk.adapter.listener.ITTAdapterSplashAdListener";

    String PangleSplash = "com.bytedance.msdk.adapter.pangle.PangleSplashAdapter$PangleSplashAd";

    String GDTSplash = "com.bytedance.msdk.adapter.gdt.GdtSplashAdapter$GDTSplashAd";

    String BDSplash = "com.bytedance.msdk.adapter.baidu.BaiduSplashAdapter$BaiduSplashAd";

    String KSSplash = "com.bytedance.msdk.adapter.ks.KsSplashAdapter$KsSplashAd";

    // 横幅
    String ITTAdapterBannerAdListener = "com.bytedance.msdk.adapter.listener.ITTAdapterBannerAdListener";

    String PangleBanner = "com.bytedance.msdk.adapter.pangle.PangleBannerAdapter$TTBannerView";

    String GDTBanner = "com.bytedance.msdk.adapter.gdt.GdtBannerAdapter$GdtBanner";

    // 激励

    String ITTAdapterRewardedAdListener = "com.bytedance.msdk.adapter.listener.ITTAdapterRewardedAdListener";

    String PangleRewarded = "com.bytedance.msdk.adapter.pangle.PangleRewardVideoAdapter$PangleRewardVideo";

    String GDTRewarded = "com.bytedance.msdk.adapter.gdt.GdtRewardVideoAdapter$GdtRewardVideo";
    /**
     * Both the plain and the express GDT reward classes are sent to the same YRewardedFetcher
     * helper.
     */
    String GDTExpressRewarded = "com.bytedance.msdk.adapter.gdt.GdtRewardVideoAdapter$GdtExpressRewardVideo";

    String KSRewarded = "com.bytedance.msdk.adapter.ks.KsRewardVideoAdapter$KsRewardVideo";

    String BDRewarded = "com.bytedance.msdk.adapter.baidu.BaiduRewardVideoAdapter$BaiduRewardVideoAd";

    // feed
    String PangleNative = "com.bytedance.msdk.adapter.pangle.PangleNativeLoader$PangleNativeAd";
    /**
     * Native and express variants of one network are separate constants because the feed fetcher
     * sends them to different getters.
     */
    String PangleNativeExpress = "com.bytedance.msdk.adapter.pangle.PangleNativeExpressLoader$PangleNativeExpressAd";
    String GDTNative = "com.bytedance.msdk.adapter.gdt.GdtNativeLoader$GdtNativeAd";
    String GDTNativeExpress = "com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader$TTExpressAd";
    /**
     * There are two GDT express loader names, and MBFeedListFetcher routes both to
     * YFeedListFetcher.getTrackInfoExpress.
     */
    String GDTNativeExpress2 = "com.bytedance.msdk.adapter.gdt.GdtNativeExpressLoader2$TTExpressAd";
    String TTKsNativeAd = "com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsNativeAd";
    String TTKsExpressAd = "com.bytedance.msdk.adapter.ks.KsNativeAdapter$TTKsExpressAd";
    String BDNativeAd = "com.bytedance.msdk.adapter.baidu.BaiduNativeAdapter$BaiduNativeAd";


}
