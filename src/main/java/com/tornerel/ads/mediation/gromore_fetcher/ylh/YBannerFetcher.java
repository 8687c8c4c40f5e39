/*
 * Gets tracking info of the banner view a GDT banner adapter holds, by passing that view's class
 * name to YUtil.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class YBannerFetcher {

    // GdtBanner 持有 UnifiedBannerView
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return YUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.qq.e.ads.banner2.UnifiedBannerView");
    }
}
