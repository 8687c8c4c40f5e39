/*
 * Gets tracking info of the native or template feed ad held by an adapter object. Each method
 * passes KUtil the class name of the ad it looks for.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class KFeedListFetcher {

    // TTKsNativeAd 原生
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsNativeAd");
    }

    // TTKsExpressAd 模板
    public static TrackInfo getTrackInfoExpress(Context context, Object networkAdLoaderObj) {
        return KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsFeedAd");
    }
}
