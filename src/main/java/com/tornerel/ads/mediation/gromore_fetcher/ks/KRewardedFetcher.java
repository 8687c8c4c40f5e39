/*
 * Gets tracking info of the rewarded video ad an adapter object holds, with the lookup done by
 * KUtil.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

public class KRewardedFetcher {

    // KsRewardVideo 持有 KsRewardVideoAd
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return KUtil.getTrackInfoOfField(context, networkAdLoaderObj, "com.kwad.sdk.api.KsRewardVideoAd");
    }
}
