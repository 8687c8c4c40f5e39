/*
 * Reads the ad object that an adapter keeps in a field of a given type. It then searches that
 * object for tracking info with CUtil's depth-first search and tags any result with the Kuaishou
 * network id.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ks;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CUtil;

import java.lang.reflect.Field;

public class KUtil {

    // 取出 GroMore 快手适配器持有的快手广告对象，再用 DFS 找广告 JSON
    public static TrackInfo getTrackInfoOfField(Context context, Object networkAdLoaderObj, String ksAdType) {
        try {
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), ksAdType);
            if (field != null) {
                field.setAccessible(true);
                Object ksAd = field.get(networkAdLoaderObj);
                // A field that is present but unset yields null without a search.
                if (ksAd != null) {
                    TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, ksAd);
                    if (trackInfo != null) {
                        // Only a found result is tagged; a null from the search is returned as is.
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
