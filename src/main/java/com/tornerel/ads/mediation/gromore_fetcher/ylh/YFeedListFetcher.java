/*
 * Gets tracking info of a native or template feed ad an adapter holds. Each method passes YUtil
 * the class name of the ad it needs.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class YFeedListFetcher {

    // GdtNativeAd 原生
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return YUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.qq.e.ads.nativ.NativeUnifiedADData");
    }

    // TTExpressAd 模板
    public static TrackInfo getTrackInfoExpress(Context context, Object networkAdLoaderObj) {
        return YUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.qq.e.ads.nativ.NativeExpressADView");
    }
}
