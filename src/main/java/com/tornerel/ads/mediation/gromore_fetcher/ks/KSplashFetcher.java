/*
 * Gets tracking info of the splash ad an adapter object holds, with the lookup done by KUtil.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class KSplashFetcher {

    // KsSplashAd 持有 KsSplashScreenAd
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsSplashScreenAd");
    }
}
