/*
 * Fully qualified class names from the older ad SDK packages, plus one method name. The fetchers
 * hand these to ReflectUtil and Class.forName to find SDK objects and fields by name. They never
 * refer to the SDK types directly. BDClassConstance_New holds the counterparts under the newer
 * package layout.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

public interface BDClassConstance {
    String RelativeLayout = "android.widget.RelativeLayout";
    String NativeResponse = "com.baidu.mobad.feeds.NativeResponse";
    String XAdNativeResponse = "com.baidu.mobad.feeds.XAdNativeResponse";
    String XAdVideoResponse = "com.baidu.mobad.nativevideo.XAdVideoResponse";
    String BaiduNativeH5AdView = "com.baidu.mobads.BaiduNativeH5AdView.BaiduNativeH5AdView";
    String PatchVideoNative = "com.baidu.mobad.nativevideo.PatchVideoNative";
    String InterstitialAd = "com.baidu.mobads.InterstitialAd";
    String IXNonLinearAdSlot = "com.baidu.mobads.interfaces.IXNonLinearAdSlot";
    String FullScreenVideoAd = "com.baidu.mobads.rewardvideo.FullScreenVideoAd";
    String IXAdInstanceInfo = "com.baidu.mobads.interfaces.IXAdInstanceInfo";
    String RewardVideoAd = "com.baidu.mobads.rewardvideo.RewardVideoAd";
    String SplashAd = "com.baidu.mobads.SplashAd";
    String XAdInstanceInfo = "com.baidu.mobads.vo.XAdInstanceInfo";
    /**
     * This is a method name, not a class: BDUtil.getBDResponse invokes it with no arguments to get
     * the ad's raw JSONObject.
     */
    String GetOriginJSONObject = "getOriginJsonObject";
}
