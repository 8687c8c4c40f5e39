/*
 * Reads ad creative details out of a loaded reward-video ad object by walking its private fields
 * through reflection, and turns the ad JSON it finds into a TrackInfo via YUtil.generateTrackInfo.
 * Two ad classes are handled, RewardVideoAD and ExpressRewardVideoAD, and each has its own chain
 * of fields to follow. fetch starts from the ad object carried by a TrackerInfo. getTrackInfo
 * starts from an adapter object that holds the ad in a field, and it also tags the result with the
 * GDT sub-network id. Any broken link or caught exception along a chain ends in null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class YRewardedFetcher {

    /**
     * Returns null in four cases: a null tracker, a null network ad, an ad of neither supported
     * class, or an exception. The exception case includes a null AdContentInfo, which is caught
     * and printed. Which chain is walked depends only on the class check.
     */
    public static TrackInfo fetch(Context context, TrackerInfo trackerInfo) {
        if (trackerInfo == null) {
            return null;
        }
        try {
            AdContentInfo adContentInfo = trackerInfo.getAdContentInfo();
            Object ylhObj = adContentInfo.getNetworkAd();
            if (ylhObj == null) {
                return null;
            }
            if (ReflectUtil.isSameClass(ylhObj, "com.qq.e.ads.rewardvideo.RewardVideoAD")) {
                return generateRewardVideoTrackInfo(context, ylhObj);
            } else if (ReflectUtil.isSameClass(ylhObj, "com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD")) {
                return generateExpressRewardVideoTrackInfo(context, ylhObj);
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
            // The RewardVideoAD field is tried first. The ExpressRewardVideoAD field is looked up
            // only when the adapter class has no RewardVideoAD field at all. A RewardVideoAD field
            // that exists but holds null falls through to null without trying the express field.
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), "com.qq.e.ads.rewardvideo.RewardVideoAD");
            if (field != null) {
                field.setAccessible(true);
                Object ylhAd = field.get(networkAdLoaderObj);
                if (ylhAd != null) {
                    trackInfo = generateRewardVideoTrackInfo(context, ylhAd);
                    if (trackInfo != null) {
                        // The sub-network id is set only on this adapter path; fetch leaves it
                        // unset.
                        trackInfo.setSubNetworkId(Network.GDT.getNetworkId());
                    }
                    // If a non-null ad was found but no JSON could be read from it, the null
                    // trackInfo is returned as is.
                    return trackInfo;
                }
            } else {
                Field field1 = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), "com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD");
                if (field1 != null) {
                    field1.setAccessible(true);
                    Object ylhAd = field1.get(networkAdLoaderObj);
                    if (ylhAd != null) {
                        trackInfo = generateExpressRewardVideoTrackInfo(context, ylhAd);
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

    /**
     * The chain runs from the ad to its RVADI field, then to the RVADI-typed field inside that
     * object, then to the implementation object. When the ad's own class has no RVADI field,
     * getExternalLoaderField is the fallback lookup.
     */
    private static TrackInfo generateRewardVideoTrackInfo(Context context, Object rewardVideoObj) {
        try {
            Field rvadi = ReflectUtil.getField(rewardVideoObj.getClass().getName(), "com.qq.e.comm.pi.RVADI");
            if (rvadi == null) {
                rvadi = ReflectUtil.getExternalLoaderField(rewardVideoObj, "com.qq.e.comm.pi.RVADI");
            }
            if (rvadi != null) {
                rvadi.setAccessible(true);
                Object rvadiObj = rvadi.get(rewardVideoObj);
                if (rvadiObj == null) {
                    return null;
                }
                Field rvadiImplField = ReflectUtil.getFieldWithObject(rvadiObj, "com.qq.e.comm.pi.RVADI");
                if (rvadiImplField != null) {
                    rvadiImplField.setAccessible(true);
                    Object rvadiImpl = rvadiImplField.get(rvadiObj);
                    if (rvadiImpl == null) {
                        return null;
                    }

                    // If the implementation has a String[] field, its first element is taken as
                    // the ad JSON text. A null or empty array gives null, and in that case the
                    // BaseAdInfo search in the else branch is not tried.
                    Field netWorkField = ReflectUtil.getFieldWithObject(rvadiImpl, String[].class.getName());
                    if (netWorkField != null) {
                        netWorkField.setAccessible(true);
                        String[] netWork = (String[]) netWorkField.get(rvadiImpl);
                        if (netWork != null && netWork.length > 0) {
                            return YUtil.generateTrackInfo(context, netWork[0]);
                        }
                    } else {
                        // With no String[] field, YUtil.findAdInfo looks for the JSON through
                        // BaseAdInfo-related fields, or else through direct JSONObject fields.
                        JSONObject jsonObject = YUtil.findAdInfo(rvadiImpl);
                        if (jsonObject != null) {
                            return YUtil.generateTrackInfo(context, jsonObject.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The express chain runs from the ad to its RVADI2 field, then to a field of type
     * ADEventListener. The JSON is sought from that listener object with findAdInfoJson, which can
     * also scan one level of the listener's own fields.
     */
    private static TrackInfo generateExpressRewardVideoTrackInfo(Context context, Object expressRewardVideoObj) {
        try {
            Field rvadi2 = ReflectUtil.getField(expressRewardVideoObj.getClass().getName(), "com.qq.e.comm.pi.RVADI2");
            if (rvadi2 == null) {
                rvadi2 = ReflectUtil.getExternalLoaderField(expressRewardVideoObj, "com.qq.e.comm.pi.RVADI2");
            }
            if (rvadi2 != null) {
                rvadi2.setAccessible(true);
                Object rvadi2Obj = rvadi2.get(expressRewardVideoObj);
                if (rvadi2Obj == null) {
                    return null;
                }

                Field adEventListenerFiled = ReflectUtil.getSpecialInterfaceFieldWithObject(rvadi2Obj, "com.qq.e.comm.adevent.ADEventListener");
                if (adEventListenerFiled != null) {
                    adEventListenerFiled.setAccessible(true);
                    Object adEventListenerObj = adEventListenerFiled.get(rvadi2Obj);
                    if (adEventListenerObj == null) {
                        return null;
                    }
                    JSONObject jsonObject = YUtil.findAdInfoJson(adEventListenerObj);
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
