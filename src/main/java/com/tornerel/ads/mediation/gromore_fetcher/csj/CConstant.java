/*
 * Holds fully qualified class names from the ad SDK that the fetchers in this package pass to
 * ReflectUtil. The fetchers use them to test an ad object's interface or to find a field of that
 * type inside a wrapper. It also holds two groups of version strings. Being interface fields, all
 * are implicitly public, static and final.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

public interface CConstant {
  /**
   * Public ad interface names that the fetch and getTrackInfo methods of the sibling fetchers pass
   * to ReflectUtil.
   */
  public static final String TTNativeAd = "com.bytedance.sdk.openadsdk.TTNativeAd";
  public static final String TTFullScreenVideoAd = "com.bytedance.sdk.openadsdk.TTFullScreenVideoAd";
  public static final String TTSplashAd = "com.bytedance.sdk.openadsdk.TTSplashAd";
  public static final String TTRewardVideoAd = "com.bytedance.sdk.openadsdk.TTRewardVideoAd";
  public static final String TTFeedAd = "com.bytedance.sdk.openadsdk.TTFeedAd";
  public static final String TTNativeExpressAd = "com.bytedance.sdk.openadsdk.TTNativeExpressAd";
  /**
   * Internal SDK class names held as plain strings. Nothing checks them at compile time, so they
   * have to be kept in step with the SDK build in use.
   */
  public static final String DRAW_FEED_LIST = "com.bytedance.sdk.openadsdk.component.a.b";
  public static final String CUSTOM_FEED_LIST = "com.bytedance.sdk.openadsdk.component.a.c";

  public static final String EXPRESS_DRAW_FEED_LIST = "com.bytedance.sdk.openadsdk.core.nativeexpress.m";
  public static final String EXPRESS_FEED_LIST = "com.bytedance.sdk.openadsdk.core.nativeexpress.k";
  public static final String CLASS_L_35 = "com.bytedance.sdk.openadsdk.core.e.l";
  public static final String CLASS_L_36 = "com.bytedance.sdk.openadsdk.core.e.m";
  public static final String CLASS_L_38 = "com.bytedance.sdk.openadsdk.core.f.m";
  public static final String CLASS_L = "com.bytedance.sdk.openadsdk.core.d.l";
  public static final String CUSTOM_BANNER = "com.bytedance.sdk.openadsdk.core.w$1$1";
  public static final String CUSTOM_INTERSTITIAL = "com.bytedance.sdk.openadsdk.core.w$1$1";

  public static final String NativeExpressView = "com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView";


  /**
   * CVersion and MVersion only group dotted version strings and carry no behaviour of their own.
   */
  public static interface CVersion {
    public static final String VERSION_3303 = "3.3.0.3";
    public static final String VERSION_3402 = "3.4.0.2";
  }


  public static interface MVersion {
    public static final String VERSION_2360_1 = "2.3.6.0_1";
    public static final String VERSION_2400 = "2.4.0.0";
  }
}
