/*
 * Turns a rewarded-video ad object into TrackInfo. The input must match the reward ad type through
 * ReflectUtil. Its rewarded-listener field is then read by reflection and unwrapped with
 * MBUtil.getMBObjectInstance. The adapter's exact class name selects a Pangle, GDT, Ks or Baidu
 * helper. Any other outcome returns null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.baidu.BDRewardedFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CRewardedFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ks.KRewardedFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YRewardedFetcher;

import java.lang.reflect.Field;

public class MBRewardedFetcher {

    /**
     * Bytedance  激励
     */
    public static TrackInfo fetch(Context context, Object csjRewarded) {
        if (csjRewarded == null)
            return null;

        try {
            String clsName = csjRewarded.getClass().getName();
            if (ReflectUtil.isSameClass(csjRewarded,
                    MBClassConstance.TTRewardAd)) {

                // The field is found by the input's runtime class name together with the rewarded
                // listener interface name.
                Field interface_Field = ReflectUtil.getSpecialInterfaceField(clsName,
                        MBClassConstance.ITTAdapterRewardedAdListener);
                if (interface_Field != null) {
                    interface_Field.setAccessible(true);
                    Object object = interface_Field.get(csjRewarded);
                    if (object != null) {
                        Object casjAdBase =  MBUtil.getMBObjectInstance(object, MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {

                            // The class-name comparisons run only behind this emptiness check. A
                            // name matching none of the five listed classes falls through to null.
                            if (!TextUtils.isEmpty(casjAdBase.getClass().getName())) {

                                if (casjAdBase.getClass().getName().equals(
                                        MBClassConstance.PangleRewarded)) {

                                    // Csj
                                    return CRewardedFetcher.getTrackInfo(context, casjAdBase);

                                } else if (casjAdBase.getClass().getName().equals(
                                        MBClassConstance.GDTRewarded) ||
                                        casjAdBase.getClass().getName().equals(
                                                MBClassConstance.GDTExpressRewarded)) {

                                    // Ylh
                                    return YRewardedFetcher.getTrackInfo(context, casjAdBase);

                                }else if (casjAdBase.getClass().getName().equals(
                                        MBClassConstance.KSRewarded)) {

                                    // KS
                                    return KRewardedFetcher.getTrackInfo(context, casjAdBase);

                                }else if (casjAdBase.getClass().getName().equals(
                                        MBClassConstance.BDRewarded)) {

                                    // Baidu
                                    return BDRewardedFetcher.getTrackInfo(context, casjAdBase);

                                }
                            }
                        }
                    }
                }

            }

        }catch (Exception e) {
            // Exceptions are printed and swallowed, and the caller receives null.
            e.printStackTrace();
        }

        return null;
    }
}
