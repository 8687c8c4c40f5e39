/*
 * Pulls tracking details out of a banner ad object by reflection and hands them to a per-network
 * helper. The input must pass a ReflectUtil type check against one of two banner types. The code
 * then reads its banner-listener field and unwraps that value with MBUtil.getMBObjectInstance. The
 * unwrapped object's class name picks the helper that builds the TrackInfo. Every miss or failure
 * along the way ends in null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CBannerFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YBannerFetcher;

import java.lang.reflect.Field;

public class MBBannerFetcher {

    /**
     *  Bytedance Banner
     */
    public static TrackInfo fetch(Context context, Object csjBanner) {
        if (csjBanner == null)
            return null;
        try {
            String clsName = csjBanner.getClass().getName();
            if (ReflectUtil.isSameClass(csjBanner,
                    MBClassConstance.TTBannerView) ||
                    ReflectUtil.isSameClass(csjBanner,
                            MBClassConstance.TTBannerViewAd)) {
                // The field is looked up by the input's runtime class name and the listener
                // interface name; setAccessible lets the reflective get succeed even when the
                // field is not public.
                Field interface_Field = ReflectUtil.getSpecialInterfaceField(clsName,
                        MBClassConstance.ITTAdapterBannerAdListener);
                if (interface_Field != null) {
                    interface_Field.setAccessible(true);
                    Object object = interface_Field.get(csjBanner);
                    if (object != null) {

                        Object casjAdBase =  MBUtil.getMBObjectInstance(object,
                                MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {
                            // Exact class-name equality picks the helper: the Pangle banner
                            // adapter goes to CBannerFetcher and the GDT banner adapter to
                            // YBannerFetcher. Any other adapter class falls through to null.
                            if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.PangleBanner)) {

                                // Csj
                                return CBannerFetcher.getTrackInfo(context, casjAdBase);

                            } else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.GDTBanner)) {

                                // Ylh
                                return YBannerFetcher.getTrackInfo(context, casjAdBase);

                            }
                        }
                    }
                }
            }

        }catch (Exception e) {
            // Reflection and helper exceptions are printed and swallowed, so callers get null, the
            // same as for a non-banner input.
            e.printStackTrace();
        }

        return null;
    }
}
