/*
 * Gets tracking info of the ad an interstitial-type adapter holds, trying two ad class names
 * through KUtil.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class KInterstitialFetcher {

    // KsInterstitialVideoAd 持有 KsInterstitialAd（插屏），KsFullVideoAd 持有 KsFullScreenVideoAd（全屏视频）
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        TrackInfo trackInfo = KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsInterstitialAd");
        // A null result from the first lookup, whether from no field or no info found, falls back
        // to the full-screen video class.
        if (trackInfo == null) {
            trackInfo = KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsFullScreenVideoAd");
        }
        return trackInfo;
    }
}
