/*
 * Gets tracking info for interstitial and full-screen adapters with one YUtil lookup and no
 * fallback class.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class YInterstitialFetcher {

    // GdtIntersitialAd（插屏）和 GdtFullVideoAd（全屏视频）都持有 UnifiedInterstitialAD
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return YUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.qq.e.ads.interstitial2.UnifiedInterstitialAD");
    }
}
