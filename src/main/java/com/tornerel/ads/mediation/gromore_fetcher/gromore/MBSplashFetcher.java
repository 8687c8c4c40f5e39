/*
 * Produces TrackInfo for a splash ad object through the same reflective route as the other
 * fetchers in this package. After a type check, the code reads the object's splash-listener field
 * and unwraps its value with MBUtil.getMBObjectInstance. The unwrapped object's exact class name
 * then selects a Pangle, GDT or Ks helper, and anything else yields null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CSplashFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ks.KSplashFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YSplashFetcher;

import java.lang.reflect.Field;

public class MBSplashFetcher {

    /**
     * Bytedance Splash 信息拉取
     */
    public static TrackInfo fetch(Context context, Object csjSplash) {
        if (csjSplash == null)
            return null;
        try {
            String clsName = csjSplash.getClass().getName();

            if (ReflectUtil.isSameClass(csjSplash,
                    MBClassConstance.TTSplashAd)) {

                // The listener field is looked up by the input's runtime class name, and
                // setAccessible below allows reading it when it is not public.
                Field interface_Field = ReflectUtil.getSpecialInterfaceField(clsName,
                        MBClassConstance.ITTAdapterSplashAdListener);
                if (interface_Field != null) {
                    interface_Field.setAccessible(true);
                    Object object = interface_Field.get(csjSplash);

                    if (object != null) {
                        Object casjAdBase =  MBUtil.getMBObjectInstance(object, MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {
                            // Three adapter names are recognised here, each with its own network
                            // helper; any other adapter name returns null.
                            if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.PangleSplash)) {

                                // Csj
                                return CSplashFetcher.getTrackInfo(context, casjAdBase);

                            } else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.GDTSplash)) {

                                // ylh
                                return YSplashFetcher.getTrackInfo(context, casjAdBase);

                            } else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.KSSplash)) {

                                // ks
                                return KSplashFetcher.getTrackInfo(context, casjAdBase);

                            }
                        }
                    }
                }
            }

        }catch (Exception e) {
            // A failure in reflection or in a helper is printed and turned into the null return
            // below.
            e.printStackTrace();
        }

        return null;
    }
}
