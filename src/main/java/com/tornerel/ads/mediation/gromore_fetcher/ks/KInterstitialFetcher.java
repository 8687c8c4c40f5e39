package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CUtil;

import java.lang.reflect.Field;

public class KInterstitialFetcher {

    // KsInterstitialVideoAd 持有 KsInterstitialAd（插屏），KsFullVideoAd 持有 KsFullScreenVideoAd（全屏视频）
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        TrackInfo trackInfo = getTrackInfo(context, networkAdLoaderObj, "com.kwad.sdk.api.KsInterstitialAd");
        if (trackInfo == null) {
            trackInfo = getTrackInfo(context, networkAdLoaderObj, "com.kwad.sdk.api.KsFullScreenVideoAd");
        }
        return trackInfo;
    }

    private static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj, String ksAdType) {
        try {
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), ksAdType);
            if (field != null) {
                field.setAccessible(true);
                Object ksAd = field.get(networkAdLoaderObj);
                if (ksAd != null) {
                    TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, ksAd);
                    if (trackInfo != null) {
                        trackInfo.setSubNetworkId(Network.KUAISHOU.getNetworkId());
                    }
                    return trackInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
