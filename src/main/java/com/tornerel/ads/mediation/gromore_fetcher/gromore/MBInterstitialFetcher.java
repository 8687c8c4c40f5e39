/*
 * Extracts TrackInfo from interstitial and full-video ad objects. Both kinds are handled by one
 * method whose helpers live in the interstitial fetchers. The input's public type decides which
 * listener field is read by reflection. The value in that field is unwrapped with
 * MBUtil.getMBObjectInstance. The unwrapped object's exact class name then picks a Pangle, GDT,
 * Baidu or Ks helper. An unmatched type, an empty field, an unknown adapter or an exception all
 * give null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.baidu.BDInterstitialFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CInterstitialFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ks.KInterstitialFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YInterstitialFetcher;

import java.lang.reflect.Field;

public class MBInterstitialFetcher {

    /**
     * Bytedance  全屏视频/插屏
     *
     * 插屏和全屏视频的信息都由插屏的 fetcher 抓取。
     *
     * 插屏：isSameClass(adObj, TTInterstitialAd)
     *
     * 全屏：isSameClass(adObj, TTFullVideoAd)
     */
    public static TrackInfo fetch(Context context, Object csjInterstitial) {
        if (csjInterstitial == null)
            return null;

        try {
            // The runtime class name, not a declared type, is what getSpecialInterfaceField
            // searches for the listener field.
            String clsName = csjInterstitial.getClass().getName();
            // An object that is neither an interstitial nor a full-video ad skips both branches
            // and returns null.
            if (ReflectUtil.isSameClass(csjInterstitial,
                    MBClassConstance.TTInterstitialAd)) { // 为插屏

                Field interface_Field = ReflectUtil.getSpecialInterfaceField(clsName,
                        MBClassConstance.ITTAdapterInterstitialListener);
                if (interface_Field != null) {
                    // setAccessible lets the get below read the field even when it is not public.
                    interface_Field.setAccessible(true);
                    Object object = interface_Field.get(csjInterstitial);
                    if (object != null) {
                        Object casjAdBase =  MBUtil.getMBObjectInstance(object, MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {

                            // For interstitials, Pangle, GDT and Baidu each map to their own
                            // helper. Ks accepts two class names: the full-video adapter name
                            // stored as KSInterstitial and the Ks interstitial video class.
                            if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.PangleInterstial)) {

                                // Csj
                                return CInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            } else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.GDTInterstitial)) {

                                // Ylh
                                return YInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.BDInterstitial)) {

                                // Baidu
                                return BDInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.KSInterstitial) ||
                                    casjAdBase.getClass().getName().equals(
                                            MBClassConstance.KsInterstitialVideoAd)) {

                                // Ks
                                return KInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }
                        }
                    }
                }

            } else if (ReflectUtil.isSameClass(csjInterstitial,
                    MBClassConstance.TTFullVideoAd)) { // 为全屏视频

                // 全屏视频：取全屏的 object，交给插屏的 fetcher 处理
                Field interface_Field = ReflectUtil.getSpecialInterfaceField(clsName,
                        MBClassConstance.ITTAdapterFullVideoAdListener);
                if (interface_Field != null) {
                    interface_Field.setAccessible(true);
                    Object object = interface_Field.get(csjInterstitial);
                    if (object != null) {
                        Object casjAdBase =  MBUtil.getMBObjectInstance(object, MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {

                            // Only Pangle has a full-video getter, getTrackInfoFullVideo. GDT, Ks
                            // and Baidu full-video adapters reuse the same getTrackInfo helpers as
                            // interstitials.
                            if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.PangleFullVideo)) {

                                // Csj
                                return CInterstitialFetcher.getTrackInfoFullVideo(context, casjAdBase);

                            } else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.GDTFullVideo)) {

                                // Ylh
                                return YInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.KSInterstitial)) {

                                // Ks
                                return KInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }else if (casjAdBase.getClass().getName().equals(
                                    MBClassConstance.BDFullVideo)) {

                                // Baidu
                                return BDInterstitialFetcher.getTrackInfo(context, casjAdBase);

                            }
                        }
                    }
                }
            }

        }catch (Exception e) {
            // Exceptions from reflection or the helpers are printed and then discarded.
            e.printStackTrace();
        }

        // This is reached on every unmatched path as well as after a caught exception.
        return null;
    }
}
