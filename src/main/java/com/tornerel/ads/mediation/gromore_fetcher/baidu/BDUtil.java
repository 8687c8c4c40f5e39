/*
 * Turns ad SDK objects into TrackInfo by reflection. Every read path ends in generateTrackInfo,
 * which maps the ad's raw JSONObject onto a BaseAdInfo. getBDResponse reaches the JSON through an
 * IXAdInstanceInfo field and its getOriginJsonObject method, and getBDInfoFromAdSlot first steps
 * to an IXNonLinearAdSlot field. getBDInfoFromAdProd and getProdAdRequestInfo walk a longer chain
 * of newer SDK internals. isNewVersion reports whether the installed SDK's major version is 9 or
 * higher.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

import android.content.Context;

import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BDUtil {
    /**
     * Works on any object with an IXAdInstanceInfo field, such as a native response, a video
     * response or an ad slot. A null input, a missing field or null JSON all give null.
     */
    public static TrackInfo getBDResponse(Context context, Object baiduObject){
        try {
            Field field = ReflectUtil.getField(baiduObject.getClass().getName(),BDClassConstance.IXAdInstanceInfo );
            if (field != null){
                field.setAccessible(true);
                Object value = field.get(baiduObject);
                if (value != null) {
                    // getOriginJsonObject is looked up on the value's runtime object and invoked
                    // with no arguments.
                    Method method = ReflectUtil.getMethod(value, BDClassConstance.GetOriginJSONObject);
                    if (method != null) {
                        JSONObject jsonObject =(JSONObject) method.invoke(value);
                        if (jsonObject != null) {
                            return generateTrackInfo(context, jsonObject);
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
     * Finds the IXNonLinearAdSlot field by interface type and passes its value to getBDResponse.
     * Error is caught as well, so a class that fails to load gives null.
     */
    public static TrackInfo getBDInfoFromAdSlot(Context context, Object baiduObject){
        try {
            Field field = ReflectUtil.getSpecialInterfaceFieldWithObject(baiduObject, BDClassConstance.IXNonLinearAdSlot);
            if (null != field) {
                field.setAccessible(true);
                return getBDResponse(context, field.get(baiduObject));
            }
        }catch (Exception | Error e){ e.printStackTrace(); }
        return null;
    }

    /**
     * Every string starts empty except id, which stays null if reading stops before the id key.
     * duration starts at -1 but becomes 0 once optInt runs on a missing key.
     */
    public static TrackInfo generateTrackInfo(Context context, JSONObject jsonObject) {
        try {
            String title = "";
            String sub_title = "";
            String desc = "";
            String icon = "";
            String click_url = "";
            String picture_url = "";
            String video_url = "";
            String app_name = "";
            String package_name = "";
            String id = null;
            String button_text = "";
            String publisher = "";
            String source = "";
            int duration = -1;

            JSONArray idsArray = new JSONArray();

            // Stops at the first failure; the remaining values keep their defaults
            try{
                // ad_title becomes the product name and tit the title. optString returns an empty
                // string for absent keys.
                sub_title = jsonObject.optString("ad_title");
                title = jsonObject.optString("tit");
                desc = jsonObject.optString("desc");
                icon = jsonObject.optString("icon");
                click_url = jsonObject.optString("curl");
                picture_url = jsonObject.optString("w_picurl");
                video_url = jsonObject.optString("vurl");
                duration = jsonObject.optInt("duration");
                source = jsonObject.optString("source");
                button_text = jsonObject.optString("button_text");
                publisher = jsonObject.optString("publisher");
                package_name = jsonObject.optString("pk");
                app_name = jsonObject.optString("appname");
                id = jsonObject.optString("id");

                // When reading succeeds, idsArray holds two one-key objects in this order. For
                // example, qk "x" with no buyer key gives [{"qk":"x"},{"buyer":""}].
                String qk = jsonObject.optString("qk");
                JSONObject qkIdObject = new JSONObject();
                qkIdObject.putOpt("qk", qk);
                idsArray.put(qkIdObject);

                String buyer = jsonObject.optString("buyer");
                JSONObject buyerIdObject = new JSONObject();
                buyerIdObject.putOpt("buyer", buyer);
                idsArray.put(buyerIdObject);

            }catch (Exception | Error e){ e.printStackTrace(); }

            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo adInfo = new BaseAdInfo();
            adInfo.setTitle(title);
            adInfo.setBody(desc);
            adInfo.setCTA(button_text);
            adInfo.setIconUrl(icon);
            adInfo.setClickUrl(click_url);
            ArrayList<String> image_url = new ArrayList<>();
            // The image list holds exactly one entry, which is an empty string when w_picurl is
            // absent.
            image_url.add(picture_url);
            adInfo.setImageUrls(image_url);
            adInfo.setVideoUrl(video_url);
            adInfo.setVideoDuration(duration);
            adInfo.setAppName(app_name);
            adInfo.setCompany(publisher);
            // eCPM and store are fixed here, not read from the JSON.
            adInfo.setEcpm(0.0f);
            adInfo.setPackageName(package_name);
            adInfo.setStore("");
            adInfo.setAdvertiser(source);
            adInfo.setCreativeId(id);
            adInfo.setProductName(sub_title);
            adInfo.setIdsArray(idsArray);

            trackInfo.setBaseAdInfo(adInfo);

            return trackInfo;
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Probes the newer AdSettings class first and falls back to the older package. Returns false
     * when neither loads or the version cannot be read.
     */
    public static boolean isNewVersion(){
        Class<?> sdkApi;
        try{
            sdkApi = Class.forName("com.baidu.mobads.sdk.api.AdSettings");
        }catch (Exception | Error e){
            try{
                sdkApi = Class.forName("com.baidu.mobads.AdSettings");
            }catch (Exception | Error e2){
                e2.printStackTrace();
                return false;
            }
        }
        try {
            if(null != sdkApi){
                String version;
                Method versionMethod = sdkApi.getMethod("getSDKVersion");
                if(null != versionMethod){
                    version = (String) versionMethod.invoke(sdkApi);
                    // Only the text before the first dot counts: "9.2.1" gives 9 and true, "5.8"
                    // gives 5 and false. A non-numeric major part throws and gives false.
                    String primaryStr = version.split("\\.")[0];
                    return Integer.valueOf(primaryStr) >= 9;
                }
            }
        }catch (Exception | Error e){ e.printStackTrace(); }
        return false;
    }

    /**
     * Reads the ad info through the first field in the object's class hierarchy
     * whose type is the SDK's internal ad product class.
     */
    public static TrackInfo getBDInfoFromAdProd(Context context, Object prodObject){
        try{
            List fieldList = ReflectUtil.getSuperClassFieldListWithObject(prodObject, BDClassConstance_New.AdProdClass);
            // An empty list makes get(0) throw and a null list throws as well; both are caught and
            // give null.
            Field object = (Field) fieldList.get(0);
            if (object != null){
                object.setAccessible(true);
                return getProdAdRequestInfo(context, object.get(prodObject));
            }
        }catch (Exception | Error e){ e.printStackTrace(); }
        return null;
    }

    /**
     * Walks four links: an IAdInterListener field, that value's field implementing
     * java.util.Observer, the observer's XAdInstanceInfoExt field, then getOriginJsonObject on
     * that value. A null at any checked link returns null.
     */
    public static TrackInfo getProdAdRequestInfo(Context context, Object object) {
        try{
            Field field = ReflectUtil.getFieldWithObject(object, BDClassConstance_New.IAdInterListener);
            if (field != null){
                field.setAccessible(true);
                Object listennerObject = field.get(object);
                if (listennerObject != null){
                    field = ReflectUtil.getSpecialInterfaceFieldWithObject(listennerObject, "java.util.Observer");
                    if (field != null){
                        field.setAccessible(true);
                        Object xAdObserver = field.get(listennerObject);
                        if (xAdObserver != null){
                            field = ReflectUtil.getFieldWithChildNameLevelOne(xAdObserver, BDClassConstance_New.XAdInstanceInfoExt);
                            if (field != null){
                                field.setAccessible(true);
                                Object instanceObject = field.get(xAdObserver);
                                Method method = ReflectUtil.getMethod(instanceObject, BDClassConstance_New.GetOriginJSONObject);
                                if (method != null) {
                                    JSONObject jsonObject = (JSONObject) method.invoke(instanceObject);
                                    if (jsonObject != null) {
                                        return BDUtil.generateTrackInfo(context, jsonObject);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            // This catch takes Exception only, unlike the other catches in this class, so an Error
            // such as NoClassDefFoundError propagates to the caller.
            e.printStackTrace();
        }
        return null;

    }
}
