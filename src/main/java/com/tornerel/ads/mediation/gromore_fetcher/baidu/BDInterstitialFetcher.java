/*
 * Gets TrackInfo for interstitial and full-screen video ads by reflection, ending in BDUtil. fetch
 * starts from a TrackerInfo's network ad and picks a path by exact class name. getTrackInfo starts
 * from a mediation object holding an InterstitialAd field, and it alone tags the result with
 * Network.BAIDU's id.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class BDInterstitialFetcher {
    /**
     * Returns null for a null tracker, a null network ad, any other class, or any exception,
     * including one thrown when getAdContentInfo() is null.
     */
    public static TrackInfo fetch(Context context, TrackerInfo trackerInfo) {
        if (trackerInfo == null){
            return null;
        }
        try {
            Object object = trackerInfo.getAdContentInfo().getNetworkAd();
            if (object == null){
                return null;
            }
            String className = object.getClass().getName();
            // Full class names are compared ignoring case, so a subclass of either SDK class does
            // not match.
            if (className.equalsIgnoreCase(BDClassConstance.InterstitialAd)){
                // The interstitial's IXNonLinearAdSlot field is found through
                // ReflectUtil.getComplexField, and getBDResponse then reads that slot's instance
                // info.
                Field field = ReflectUtil.getComplexField(object, BDClassConstance.IXNonLinearAdSlot);
                if (null != field) {
                    field.setAccessible(true);
                    TrackInfo trackInfo = BDUtil.getBDResponse(context, field.get(object));
                    if (trackInfo != null) {
                        return trackInfo;
                    }
                }
            }else if (className.equalsIgnoreCase(BDClassConstance.FullScreenVideoAd)){
                // Full-screen video goes through BDUtil.getBDInfoFromAdSlot, which locates the
                // slot field by interface; no sub-network id is set on this path.
                return BDUtil.getBDInfoFromAdSlot(context, object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static TrackInfo getTrackInfo(Context context, Object networkAd) {
        try {
            // This takes the same slot route as fetch, one level deeper: first the wrapper's
            // InterstitialAd field, then its ad slot. A null at any step, or a null networkAd,
            // gives null.
            Field field = ReflectUtil.getField(networkAd.getClass().getName(), BDClassConstance.InterstitialAd);
            if (field != null) {
                field.setAccessible(true);
                Object object = field.get(networkAd);
                if (object != null) {
                    field = ReflectUtil.getComplexField(object, BDClassConstance.IXNonLinearAdSlot);
                    if (null != field) {
                        field.setAccessible(true);
                        Object response_object = field.get(object);
                        if (response_object != null) {
                            TrackInfo response = BDUtil.getBDResponse(context, response_object);
                            if (response != null) {
                                // Only a non-null result is tagged and returned.
                                response.setSubNetworkId(Network.BAIDU.getNetworkId());
                                return response;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
