package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class YBannerFetcher {

    // GdtBanner 持有 UnifiedBannerView
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        return getTrackInfo(context, networkAdLoaderObj, "com.qq.e.ads.banner2.UnifiedBannerView");
    }

    private static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj, String ylhAdType) {
        try {
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), ylhAdType);
            if (field != null) {
                field.setAccessible(true);
                Object ylhAd = field.get(networkAdLoaderObj);
                if (ylhAd != null) {
                    JSONObject jsonObject = YUtil.findDFSJson(ylhAd, 1);
                    if (jsonObject == null) {
                        jsonObject = YUtil.findAdInfoJson(ylhAd);
                    }
                    if (jsonObject != null) {
                        TrackInfo trackInfo = YUtil.generateTrackInfo(context, jsonObject.toString());
                        if (trackInfo != null) {
                            trackInfo.setSubNetworkId(Network.GDT.getNetworkId());
                        }
                        return trackInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
