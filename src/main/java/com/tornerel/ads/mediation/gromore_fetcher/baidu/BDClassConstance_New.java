/*
 * Fully qualified class names from the newer ad SDK package layout, used by BDUtil's ad-product
 * path (getBDInfoFromAdProd and getProdAdRequestInfo) to reach SDK internals by name through
 * ReflectUtil.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

public interface BDClassConstance_New {
    /**
     * RelativeLayout and GetOriginJSONObject carry the same values as in BDClassConstance. Most
     * other names sit under com.baidu.mobads.sdk.api, the package whose AdSettings class
     * BDUtil.isNewVersion probes first.
     */
    String RelativeLayout = "android.widget.RelativeLayout";
    String XAdNativeResponse = "com.baidu.mobads.sdk.api.XAdNativeResponse";
    String XAdVideoResponse = "com.baidu.mobads.sdk.api.XAdVideoResponse";
    String PatchVideoNative = "com.baidu.mobads.sdk.api.PatchVideoNative";
    String ProdAdRequestInfo = "com.baidu.mobads.container.adrequest.ProdAdRequestInfo";
    String AdProdClass = "com.baidu.mobads.sdk.internal.ar";
    String IAdInterListener = "com.baidu.mobads.sdk.api.IAdInterListener";
    String XAdInstanceInfoExt = "com.baidu.mobads.container.XAdInstanceInfoExt";
    String RewardVideoAd = "com.baidu.mobads.sdk.api.RewardVideoAd";
    String FullScreenVideoAd = "com.baidu.mobads.sdk.api.FullScreenVideoAd";
    String InterstitialAd = "com.baidu.mobads.sdk.api.InterstitialAd";
    String SplashAd = "com.baidu.mobads.sdk.api.SplashAd";
    String PatchDataResponse = "com.component.data.PatchDataResponse";
    String RemotePatchAdView = "com.component.patchad.RemotePatchAdView";
    String NativeResponse = "com.baidu.mobads.sdk.api.NativeResponse";
    String PatchAdView = "com.baidu.mobads.sdk.api.PatchAdView";
    String GetOriginJSONObject = "getOriginJsonObject";
}
