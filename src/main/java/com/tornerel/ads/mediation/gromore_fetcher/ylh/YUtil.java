/*
 * Shared helpers for the ylh fetchers. One group of methods searches an ad object's private fields
 * by reflection for the JSONObject that carries the ad data. generateTrackInfo then maps that JSON
 * into a TrackInfo holding a BaseAdInfo and an array of single-key id entries. The searches differ
 * in scope: findAdInfo looks inside BaseAdInfo-related fields or else direct JSONObject fields;
 * findAdInfoJson adds one level of fields whose toString mentions BaseAdInfo; findDFSJson walks
 * nested fields to a fixed depth. Every search accepts a JSONObject only when its "cl" string is
 * non-empty, and getTrackInfoOfField chains these searches for an adapter object.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YUtil {

    /**
     * Returns null for a null or empty string. Malformed JSON throws inside the try and also ends
     * as null. Missing keys read through optString become empty strings, so a TrackInfo is still
     * built from a sparse object.
     */
    public static TrackInfo generateTrackInfo(Context context, String info) {
        try {
            if (TextUtils.isEmpty(info)) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject(info);
            String ecId = jsonObject.optString("cl");
            String img = jsonObject.optString("img");
            String img2 = jsonObject.optString("img2");
            String video = jsonObject.optString("video");
            // A missing or non-numeric price falls back to 0.0, and that value is later stored as
            // the ecpm float.
            Double price = jsonObject.optDouble("price", 0.0);
            String corporationName = jsonObject.optString("corporation_name");
            String txt = jsonObject.optString("txt");
            String desc = jsonObject.optString("desc");
            String rl = jsonObject.optString("rl");
            String bx = jsonObject.optString("button_txt");
            // optDouble with no default gives NaN for an absent key, and casting NaN to int in
            // Java yields 0. A missing duration therefore becomes 0 rather than an error.
            int videoDuration = (int) jsonObject.optDouble("video_duration");

            String appname = "";
            String pkgName = "";
            String packageName = "";
            String pkgUrl = "";
            String appLogo = "";
            JSONObject extJsonObject = jsonObject.optJSONObject("ext");
            // The two ext ids are added before the others. With ext present the array holds nine
            // entries starting with quality_productid; without it, seven entries starting with cl.
            if (extJsonObject != null) {
                appname = extJsonObject.optString("appname");
                pkgName = extJsonObject.optString("pkg_name");
                packageName = extJsonObject.optString("packagename");
                pkgUrl = extJsonObject.optString("pkgurl");
                appLogo = extJsonObject.optString("applogo");
                String quality_productid = extJsonObject.optString("quality_productid");
                JSONObject result6 = new JSONObject();
                result6.putOpt("quality_productid", quality_productid);
                jsonArray.put(result6);

                String creative_finger_print_productid = extJsonObject.optString("creative_finger_print_productid");
                JSONObject result7 = new JSONObject();
                result7.putOpt("creative_finger_print_productid", creative_finger_print_productid);
                jsonArray.put(result7);
            }

            JSONObject result = new JSONObject();
            // optString returns an empty string rather than null for a missing key, so putOpt
            // writes each key even when its value is empty, and every entry stays in the array.
            result.putOpt("cl", ecId);
            jsonArray.put(result);

            String edid = jsonObject.optString("edid");
            JSONObject result2 = new JSONObject();
            result2.putOpt("edid", edid);
            jsonArray.put(result2);

            String targetid = jsonObject.optString("targetid");
            JSONObject result3 = new JSONObject();
            result3.putOpt("targetid", targetid);
            jsonArray.put(result3);

            String traceid = jsonObject.optString("traceid");
            JSONObject result4 = new JSONObject();
            result4.putOpt("traceid", traceid);
            jsonArray.put(result4);

            String productid = jsonObject.optString("productid");
            JSONObject result5 = new JSONObject();
            result5.putOpt("productid", productid);
            jsonArray.put(result5);

            String advertiserId = jsonObject.optString("advertiser_id");
            JSONObject resultAdvertiserId = new JSONObject();
            resultAdvertiserId.putOpt("advertiser_id", advertiserId);
            jsonArray.put(resultAdvertiserId);

            String adIndustryId = jsonObject.optString("ad_industry_id");
            JSONObject resultAdIndustryId = new JSONObject();
            resultAdIndustryId.putOpt("ad_industry_id", adIndustryId);
            jsonArray.put(resultAdIndustryId);

            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo baseAdInfo = new BaseAdInfo();
            baseAdInfo.setTitle(txt);
            baseAdInfo.setBody(desc);
            baseAdInfo.setCTA(bx);
            // Icon and click URL prefer img2 and pkgurl. For example, img2 "" with applogo "a.png"
            // gives the icon "a.png", and an empty pkgurl falls back to rl.
            baseAdInfo.setIconUrl(TextUtils.isEmpty(img2) ? appLogo : img2);
            baseAdInfo.setClickUrl(TextUtils.isEmpty(pkgUrl) ? rl : pkgUrl);
            ArrayList<String> imageUrls = new ArrayList<>();
            // img is added even when empty, so the image list always holds exactly one entry.
            imageUrls.add(img);
            baseAdInfo.setImageUrls(imageUrls);
            baseAdInfo.setVideoUrl(video);
            baseAdInfo.setVideoDuration(videoDuration);
            baseAdInfo.setAppName(appname);
            baseAdInfo.setCompany(corporationName);
            baseAdInfo.setCreativeId(ecId);
            baseAdInfo.setEcpm(price.floatValue());
            // pkg_name takes priority over packagename. Any non-empty result marks the ad as a
            // DOWNLOAD interaction; otherwise it is UNKNOWN.
            baseAdInfo.setPackageName(TextUtils.isEmpty(pkgName) ? packageName : pkgName);
            baseAdInfo.setInteractionType(!TextUtils.isEmpty(baseAdInfo.getPackageName()) ? AdContentInfo.InteractionType.DOWNLOAD : AdContentInfo.InteractionType.UNKNOWN);
            baseAdInfo.setIdsArray(jsonArray);
            trackInfo.setBaseAdInfo(baseAdInfo);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First tries findAdInfo on the object itself. If that finds nothing, each non-null declared
     * field whose toString text contains "BaseAdInfo" is searched with findAdInfo. The first such
     * field decides the result, even when its search returns null. Only fields declared on the
     * object's own class are scanned, not inherited ones.
     */
    public static JSONObject findAdInfoJson(Object obj) {
        try {
            JSONObject jsonObject = findAdInfo(obj);
            if (jsonObject != null) {
                return jsonObject;
            }

            Field[] fields = obj.getClass().getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                Object tmpObj = field.get(obj);
                if (tmpObj == null) {
                    continue;
                }
                Method toStringMethod = tmpObj.getClass().getMethod("toString");
                if (toStringMethod != null) {
                    String infos = (String) toStringMethod.invoke(tmpObj);
                    if (infos.contains("BaseAdInfo")) {
                        LogUtil.d("YAdInfo", "has found base ad info");
                        jsonObject = findAdInfo(tmpObj);
                        return jsonObject;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Depth-limited search. At treeNum 1, each field value of the object has its own JSONObject
     * fields checked by findAdInfoJsonInFields, and then the value itself is searched one level
     * deeper. A call with treeNum 3 returns at once. Traced from a root R, this covers JSON held
     * at R.a.json and R.a.b.json, but not a JSONObject field directly on R. The first match in
     * field iteration order wins.
     */
    public static JSONObject findDFSJson(Object object, int treeNum) {
        if (treeNum > 2) {
            return null;
        }
        try {
            Field[][] fields = new Field[][]{object.getClass().getDeclaredFields()};
            for (Field[] fieldArray : fields) {
                for (Field field : fieldArray) {
                    field.setAccessible(true);
                    Object fieldObj = field.get(object);
                    if (fieldObj == null) {
                        continue;
                    }

                    // 判断字段中是否含有JSONObject类型、且JSONObject中存在cl字段
                    JSONObject jsonObject = findAdInfoJsonInFields(fieldObj);
                    if (jsonObject != null) {
                        return jsonObject;
                    }

                    JSONObject jsonObjectTmp = findDFSJson(fieldObj, treeNum + 1);
                    if (jsonObjectTmp != null) {
                        return jsonObjectTmp;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first non-null JSONObject field of fieldObj, among those ReflectUtil lists for
     * that type, whose "cl" string is non-empty.
     */
    private static JSONObject findAdInfoJsonInFields(Object fieldObj) {
        if (fieldObj == null) {
            return null;
        }
        try {
            List<Field> fieldList = ReflectUtil.getFieldListWithObject(fieldObj, JSONObject.class.getName());
            for (Field field : fieldList) {
                field.setAccessible(true);
                JSONObject jsonObject = (JSONObject) field.get(fieldObj);
                if (jsonObject == null) {
                    continue;
                }
                String ecId = jsonObject.optString("cl");
                if (!TextUtils.isEmpty(ecId)) {
                    return jsonObject;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the same "cl" check as findAdInfoJsonInFields, but to the object passed in, and it
     * catches only Exception.
     */
    public static JSONObject findAdInfoJsonDirect(Object object) {
        try {
            List<Field> fieldList = ReflectUtil.getFieldListWithObject(object, "org.json.JSONObject");
            for (Field field : fieldList) {
                field.setAccessible(true);
                JSONObject jsonObject = (JSONObject) field.get(object);
                if (jsonObject == null) {
                    continue;
                }
                String ecId = jsonObject.optString("cl");
                if (!TextUtils.isEmpty(ecId)) {
                    return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject findAdInfo(Object obj) {
        try {
            // An empty list from ReflectUtil means no BaseAdInfo-related field was found, so the
            // object's own JSONObject fields are checked instead.
            List<Field> fieldList = ReflectUtil.getSuperClassFieldListWithObject(obj, "com.qq.e.comm.plugin.model.BaseAdInfo");
            if (fieldList != null && fieldList.size() <= 0) {
                // 未找到继承过来的字段
                return findAdInfoJsonDirect(obj);
            }
            // 有继承过来的字段
            for (Field field : fieldList) {
                field.setAccessible(true);
                Object fieldObj = field.get(obj);
                if (fieldObj != null) {
                    // Within each BaseAdInfo field value, the first JSONObject field with a
                    // non-empty "cl" ends the search. Later BaseAdInfo fields are tried only when
                    // earlier ones yield nothing.
                    List<Field> jsonList = ReflectUtil.getFieldListWithObject(fieldObj, "org.json.JSONObject");
                    for (Field jsonField : jsonList) {
                        jsonField.setAccessible(true);
                        JSONObject jsonObject = (JSONObject) jsonField.get(fieldObj);
                        if (jsonObject == null) {
                            continue;
                        }
                        String ecId = jsonObject.optString("cl");
                        if (!TextUtils.isEmpty(ecId)) {
                            return jsonObject;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 取出 GroMore 广点通适配器持有的广点通广告对象，再找广告 JSON
    public static TrackInfo getTrackInfoOfField(Context context, Object networkAdLoaderObj, String ylhAdType) {
        try {
            // The field is looked up on the adapter class by the type name passed in. findDFSJson
            // runs first, and findAdInfoJson is used only when the depth-limited search finds
            // nothing.
            Field field = ReflectUtil.getField(networkAdLoaderObj.getClass().getName(), ylhAdType);
            if (field != null) {
                field.setAccessible(true);
                Object ylhAd = field.get(networkAdLoaderObj);
                if (ylhAd != null) {
                    JSONObject jsonObject = findDFSJson(ylhAd, 1);
                    if (jsonObject == null) {
                        jsonObject = findAdInfoJson(ylhAd);
                    }
                    if (jsonObject != null) {
                        TrackInfo trackInfo = generateTrackInfo(context, jsonObject.toString());
                        if (trackInfo != null) {
                            // The GDT sub-network id is set only when conversion succeeded; a null
                            // result from generateTrackInfo is returned unchanged.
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
