/*
 * Reads the ad JSON out of a loaded SplashAD through reflection and turns it into a TrackInfo via
 * YUtil. fetch takes the ad object itself and returns null for anything that is not a SplashAD.
 * getTrackInfo takes an adapter that holds the SplashAD in a field and stamps the result with the
 * GDT sub-network id. Both paths use generateSplashTrackInfo, which walks from the ad to its NSPVI
 * field, then to an inner NSPVI field. It then runs a depth-limited field search for a JSONObject
 * with a non-empty "cl" value.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class YSplashFetcher {


    public static TrackInfo fetch(Context context, Object networkAd) {
        if (networkAd == null) {
            return null;
        }
        try {
            if (ReflectUtil.isSameClass(networkAd, "com.qq.e.ads.splash.SplashAD")) {
                return generateSplashTrackInfo(context, networkAd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 获取对应 Format 下的 TrackInfo
    public static TrackInfo getTrackInfo(Context context, Object networkAdLoaderObj) {
        TrackInfo trackInfo = null;
        try {
            // If the adapter class has no SplashAD field, or that field holds null, the method
            // falls through to null.
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), "com.qq.e.ads.splash.SplashAD");
            if (field != null) {
                field.setAccessible(true);
                Object ylhAd = field.get(networkAdLoaderObj);
                if (ylhAd != null) {
                    trackInfo = generateSplashTrackInfo(context, ylhAd);
                    if (trackInfo != null) {
                        // The sub-network id is added only on this adapter path, and only when
                        // conversion succeeded.
                        trackInfo.setSubNetworkId(Network.GDT.getNetworkId());
                    }
                    return trackInfo;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static TrackInfo generateSplashTrackInfo(Context context, Object splashObj) {
        try {
            Field nspvi = ReflectUtil.getField(splashObj.getClass().getName(), "com.qq.e.comm.pi.NSPVI");
            if (nspvi == null) {
                // When the ad's own class declares no NSPVI field, getExternalLoaderField is the
                // fallback lookup.
                nspvi = ReflectUtil.getExternalLoaderField(splashObj, "com.qq.e.comm.pi.NSPVI");
            }
            if (nspvi != null) {
                nspvi.setAccessible(true);
                Object nspviObj = nspvi.get(splashObj);
                if (nspviObj == null) {
                    return null;
                }
                Field nspviImplField = ReflectUtil.getFieldWithObject(nspviObj, "com.qq.e.comm.pi.NSPVI");
                if (nspviImplField != null) {
                    nspviImplField.setAccessible(true);
                    Object nspviImplObj = nspviImplField.get(nspviObj);
                    // Starting at treeNum 1 uses the full depth budget of findDFSJson, so
                    // JSONObject fields two and three references below nspviImplObj are checked.
                    // If nspviImplObj is null, findDFSJson catches the resulting exception and
                    // returns null.
                    JSONObject jsonObject = YUtil.findDFSJson(nspviImplObj, 1);
                    if (jsonObject != null) {
                        return YUtil.generateTrackInfo(context, jsonObject.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
