/*
 * Builds TrackInfo records for an ad from the ad content JSON that an ad SDK keeps inside its own
 * objects, reached by reflection. The JSON comes from one of three routes: a given no-argument
 * getter, a field tied to a class name picked by SDK version, or a depth-limited search through
 * fields. The last two accept the first JSONObject with a non-empty "ad_id" and pass it to
 * genTrackInfo. genTrackInfo maps its keys onto a BaseAdInfo, with fallbacks between keys.
 * Failures are printed and end as default field values or a null result, never a thrown exception.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CUtil {

    public static TrackInfo genTrackInfo(Context context, JSONObject contentObj) {
        String title = "";
        String body = "";
        String advertiser = "";
        String cta = "";
        String iconUrl = "";
        String clickUrl = "";
        String imageUrl = "";
        String videoUrl = "";
        // -1 marks "not found" for both ints; an interactionType left at -1 becomes UNKNOWN
        // through convertInteractionType.
        int videoDuration = -1;
        String appName = "";
        String company = "";
        String packageName = "";
        float ecpmMedia = 0.0f;
        int interactionType = -1;
        String store = "";
        // creativeId starts null, not "", so when media_ext is absent the empty check below still
        // falls back to ad_id.
        String creativeId = null;

        JSONArray idsArray = null;
        try {
            // idsArray collects one single-key object per identifier, in this order: creative_id,
            // tag_id and request_id (only when media_ext exists), then gecko_id and ad_id, then
            // ug_creative_id and convert_id (only when ext parses). A missing key yields an entry
            // with value "", since optString returns "" and putOpt skips only nulls.
            idsArray = new JSONArray();

            title = contentObj.optString("title");
            body = contentObj.optString("description");
            advertiser = contentObj.optString("source");
            cta = contentObj.optString("button_text");
            // "icon" may be a bare URL string or an object holding "url"; any other type leaves
            // iconUrl empty.
            Object iconObj = contentObj.opt("icon");
            if (iconObj instanceof String) {
                iconUrl = contentObj.optString("icon");
            } else if (iconObj instanceof JSONObject) {
                iconUrl = ((JSONObject) iconObj).optString("url");
            }

            clickUrl = contentObj.optString("target_url");
            // Only the first element of "image" is read; later images are ignored.
            JSONArray imageArray = contentObj.optJSONArray("image");
            if (imageArray != null && imageArray.length() > 0) {
                JSONObject imageContent = imageArray.optJSONObject(0);
                if (imageContent != null) {
                    imageUrl = imageContent.optString("url");
                }
            }

            JSONObject videoContent = contentObj.optJSONObject("video");
            if (videoContent != null) {
                videoUrl = videoContent.optString("video_url");
                // optDouble gives NaN for a missing key, and casting NaN to int yields 0, so a
                // video object without a duration sets 0 rather than keeping -1; 12.7 truncates to
                // 12.
                videoDuration = (int) videoContent.optDouble("video_duration");
            }
            interactionType = contentObj.optInt("interaction_type", -1);
            JSONObject appContent = contentObj.optJSONObject("app");
            if (appContent != null) {
                appName = appContent.optString("app_name");
                // When an "app" object exists, its download_url replaces target_url even if that
                // key is missing, leaving clickUrl empty.
                clickUrl = appContent.optString("download_url");
                packageName = appContent.optString("package_name");
                store = appContent.optString("score");
            }

            // dynamic_creative holds JSON as text. Malformed text makes new JSONObject throw, and
            // the outer catch then skips every later key: media_ext, app_manage and all ids after
            // that point.
            String dynamicCreative = contentObj.optString("dynamic_creative");
            if (!TextUtils.isEmpty(dynamicCreative)) {
                // When present, these values override the appName and clickUrl taken from "app".
                JSONObject dynamicCreativeContent = new JSONObject(dynamicCreative);
                appName = dynamicCreativeContent.optString("app_name");
                clickUrl = dynamicCreativeContent.optString("target_url");
            }

            JSONObject media_ext = contentObj.optJSONObject("media_ext");
            if (media_ext != null) {
                creativeId = media_ext.optString("creative_id");
                JSONObject creativeIdObj = new JSONObject();
                creativeIdObj.putOpt("creative_id", creativeId);
                idsArray.put(creativeIdObj);

                String tagId = media_ext.optString("tag_id");
                JSONObject tagIdObj = new JSONObject();
                tagIdObj.putOpt("tag_id", tagId);
                idsArray.put(tagIdObj);


                String requestId = media_ext.optString("request_id");
                JSONObject requestIdObj = new JSONObject();
                requestIdObj.putOpt("request_id", requestId);
                idsArray.put(requestIdObj);

                // price is read as an int and widened, so 12.5 becomes 12.0f.
                ecpmMedia = media_ext.optInt("price");
            }
            if (TextUtils.isEmpty(creativeId)) {
                creativeId = contentObj.optString("ad_id");
            }
            // app_manage supplies company always, but package and app name only when "app" and
            // dynamic_creative left them empty.
            JSONObject firmInfo = contentObj.optJSONObject("app_manage");
            if (firmInfo != null) {
                company = firmInfo.optString("developer_name");
                if (TextUtils.isEmpty(packageName)) {
                    packageName = firmInfo.optString("package_name");
                }
                if (TextUtils.isEmpty(appName)) {
                    appName = firmInfo.optString("app_name");
                }
            }


            String geckoId = contentObj.optString("gecko_id");
            JSONObject geckoIdObj = new JSONObject();
            geckoIdObj.putOpt("gecko_id", geckoId);
            idsArray.put(geckoIdObj);

            String adId = contentObj.optString("ad_id");
            JSONObject adIdObj = new JSONObject();
            adIdObj.putOpt("ad_id", adId);
            idsArray.put(adIdObj);

            // ext is also JSON text, parsed in its own try so a malformed ext drops only its two
            // ids and keeps everything gathered before.
            String ext = contentObj.optString("ext");
            if (!TextUtils.isEmpty(ext)) {
                try {
                    JSONObject extObj = new JSONObject(ext);
                    String ugCreativeId = extObj.optString("ug_creative_id");
                    JSONObject ugCreativeIdObj = new JSONObject();
                    ugCreativeIdObj.putOpt("ug_creative_id", ugCreativeId);
                    idsArray.put(ugCreativeIdObj);


                    String convertId = extObj.optString("convert_id");
                    JSONObject convertIdObj = new JSONObject();
                    convertIdObj.putOpt("convert_id", convertId);
                    idsArray.put(convertIdObj);
                } catch (Exception jEx) {
                    jEx.printStackTrace();
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // Building runs in a separate try; null is returned only if construction itself throws,
        // not when parsing failed.
        try {
            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo baseAdInfo = new BaseAdInfo();
            baseAdInfo.setTitle(title);
            baseAdInfo.setBody(body);
            baseAdInfo.setCTA(cta);
            baseAdInfo.setIconUrl(iconUrl);
            baseAdInfo.setClickUrl(clickUrl);
            ArrayList<String> imageList = new ArrayList<>();
            // The list always holds exactly one entry, "" when no image was found.
            imageList.add(imageUrl);
            baseAdInfo.setImageUrls(imageList);
            baseAdInfo.setVideoUrl(videoUrl);
            baseAdInfo.setVideoDuration(videoDuration);
            baseAdInfo.setAppName(appName);
            baseAdInfo.setCompany(company);
            baseAdInfo.setEcpm(ecpmMedia);
            baseAdInfo.setPackageName(packageName);
            baseAdInfo.setInteractionType(convertInteractionType(interactionType));
            baseAdInfo.setStore(store);
            baseAdInfo.setAdvertiser(advertiser);
            baseAdInfo.setCreativeId(creativeId);
            baseAdInfo.setProductName("");
            baseAdInfo.setIdsArray(idsArray);
            trackInfo.setBaseAdInfo(baseAdInfo);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Codes 2 to 5 map to enum values; every other value, including the -1 default, maps to
     * UNKNOWN.
     */
    private static AdContentInfo.InteractionType convertInteractionType(int interactionType) {
        switch (interactionType) {
            case 2:
                return AdContentInfo.InteractionType.BROWSER;
            case 3:
                return AdContentInfo.InteractionType.LANDING_PAGE;
            case 4:
                return AdContentInfo.InteractionType.DOWNLOAD;
            case 5:
                return AdContentInfo.InteractionType.DIAL;
        }
        return AdContentInfo.InteractionType.UNKNOWN;
    }


    /**
     * 解析通过反射调用 method 得到的广告内容 JSONObject
     */
    public static TrackInfo generateTrackInfo(Context context, Object object, Method method) {
        String title = "";
        String body = "";
        String advertiser = "";
        String cta = "";
        String iconUrl = "";
        String clickUrl = "";
        String imageUrl = "";
        String videoUrl = "";
        int videoDuration = -1;
        String appName = "";
        String company = "";
        String packageName = "";
        float ecpmMedia = 0.0f;
        int interactionType = -1;
        String store = "";
        String creativeId = null;
        // Uses the same key mapping as genTrackInfo but builds no ids array. A null method, or a
        // result that is not a JSONObject, still yields a TrackInfo with all defaults.
        if (method != null) {
            try {
                // setAccessible lets a non-public getter be invoked; a getter that takes arguments
                // throws on invoke and falls to the catch below.
                method.setAccessible(true);
                Object ret = method.invoke(object);
                if (ret instanceof JSONObject) {
                    JSONObject contentObj = (JSONObject) ret;
                    title = contentObj.optString("title");
                    body = contentObj.optString("description");
                    advertiser = contentObj.optString("source");
                    cta = contentObj.optString("button_text");
                    Object iconObj = contentObj.opt("icon");
                    if (iconObj instanceof String) {
                        iconUrl = contentObj.optString("icon");
                    } else if (iconObj instanceof JSONObject) {
                        iconUrl = ((JSONObject) iconObj).optString("url");
                    }
                    clickUrl = contentObj.optString("target_url");
                    JSONArray imageArray = contentObj.optJSONArray("image");
                    if (imageArray != null && imageArray.length() > 0) {
                        JSONObject imageContent = imageArray.optJSONObject(0);
                        if (imageContent != null) {
                            imageUrl = imageContent.optString("url");
                        }
                    }
                    JSONObject videoContent = contentObj.optJSONObject("video");
                    if (videoContent != null) {
                        videoUrl = videoContent.optString("video_url");
                        videoDuration = (int) videoContent.optDouble("video_duration");
                    }
                    interactionType = contentObj.optInt("interaction_type", -1);
                    JSONObject appContent = contentObj.optJSONObject("app");
                    if (appContent != null) {
                        appName = appContent.optString("app_name");
                        clickUrl = appContent.optString("download_url");
                        packageName = appContent.optString("package_name");
                        store = appContent.optString("score");
                    }
                    String dynamicCreative = contentObj.optString("dynamic_creative");
                    if (!TextUtils.isEmpty(dynamicCreative)) {
                        JSONObject dynamicCreativeContent = new JSONObject(dynamicCreative);
                        appName = dynamicCreativeContent.optString("app_name");
                        clickUrl = dynamicCreativeContent.optString("target_url");
                    }

                    JSONObject media_ext = contentObj.optJSONObject("media_ext");
                    if (media_ext != null) {
                        creativeId = media_ext.optString("creative_id");
                        ecpmMedia = media_ext.optInt("price");
                    }

                    if (TextUtils.isEmpty(creativeId)) {
                        creativeId = contentObj.optString("ad_id");
                    }
                    JSONObject firmInfo = contentObj.optJSONObject("app_manage");
                    if (firmInfo != null) {
                        company = firmInfo.optString("developer_name");
                        if (TextUtils.isEmpty(packageName)) {
                            packageName = firmInfo.optString("package_name");
                        }
                        if (TextUtils.isEmpty(appName)) {
                            appName = firmInfo.optString("app_name");
                        }
                    }
                }

            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }


        // Unlike genTrackInfo, no ids array is set here.
        try {
            TrackInfo trackInfo = new TrackInfo();
            BaseAdInfo baseAdInfo = new BaseAdInfo();
            baseAdInfo.setTitle(title);
            baseAdInfo.setBody(body);
            baseAdInfo.setCTA(cta);
            baseAdInfo.setIconUrl(iconUrl);
            baseAdInfo.setClickUrl(clickUrl);
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(imageUrl);
            baseAdInfo.setImageUrls(imageList);
            baseAdInfo.setVideoUrl(videoUrl);
            baseAdInfo.setVideoDuration(videoDuration);
            baseAdInfo.setAppName(appName);
            baseAdInfo.setCompany(company);
            baseAdInfo.setEcpm(ecpmMedia);
            baseAdInfo.setPackageName(packageName);
            baseAdInfo.setInteractionType(convertInteractionType(interactionType));
            baseAdInfo.setStore(store);
            baseAdInfo.setAdvertiser(advertiser);
            baseAdInfo.setCreativeId(creativeId);
            baseAdInfo.setProductName("");
            trackInfo.setBaseAdInfo(baseAdInfo);
            return trackInfo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static TrackInfo getTrackInfoFromObject(Context context, Object object) {
        TrackInfo trackInfo = null;
        // The class name depends on the installed SDK version and falls back to a default when the
        // version can't be read.
        String className = getSdkTrackClassName();

        if (object != null) {
            try {
                // ReflectUtil resolves a field of the object's class for that class name; a null
                // result goes straight to the null return.
                Field fields = ReflectUtil.getField(object.getClass().getName(), className);
                if (fields != null) {
                    fields.setAccessible(true);
                    Object obj = fields.get(object);

                    // getMethods lists public methods, inherited ones included. Each whose
                    // declared return type is exactly org.json.JSONObject is invoked with no
                    // arguments on the field's value.
                    Method[] methods = Class.forName(className).getMethods();

                    for (Method method : methods) {
                        String retName = method.getReturnType().getName();
                        if (retName.equalsIgnoreCase("org.json.JSONObject")) {
                            // A matching method that needs parameters throws here, and the catch
                            // below ends the whole search with null.
                            JSONObject contentObj = (JSONObject) method.invoke(obj);
                            // The first JSONObject with a non-empty ad_id wins; order follows
                            // getMethods, which has no fixed order.
                            if (contentObj != null && !TextUtils.isEmpty(contentObj.optString("ad_id"))) {
                                trackInfo = genTrackInfo(context, contentObj);
                                break;
                            }

                        }
                    }

                    if (trackInfo != null) {
                        return trackInfo;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static TrackInfo getTrackInfoFromObjectDFS(Context context, Object object) {
        // The search starts at depth 1, meaning the fields of the given object itself.
        JSONObject contentObj = findAdJsonDfs(object, 1);
        if (contentObj != null) {
            return genTrackInfo(context, contentObj);
        }
        return null;
    }

    private static JSONObject findAdJsonDfs(Object object, int depth) {
        // Two levels are scanned: the values of the object's fields (depth 1) and the values of
        // their fields (depth 2); the recursive call at depth 3 returns null at once. A null
        // object throws below and returns null through the catch.
        if (depth > 2) {
            return null;
        }
        try {
            // Only non-null field values are examined; each value's getters are tried before
            // recursing into that value.
            Field[] fields = ReflectUtil.getField(object.getClass().getName()).toArray(new Field[0]);
            for (Field field : fields) {
                field.setAccessible(true);
                Object obj = field.get(object);
                if (obj != null) {
                    // getMethods reaches public methods only, so non-public getters on nested
                    // values are not tried here, unlike in generateTrackInfo.
                    Method[] methods = obj.getClass().getMethods();

                    for (Method method : methods) {
                        String retName = method.getReturnType().getName();
                        if (retName.equalsIgnoreCase("org.json.JSONObject")) {
                            JSONObject contentObj = (JSONObject) method.invoke(obj);
                            if (contentObj != null && !TextUtils.isEmpty(contentObj.optString("ad_id"))) {
                                return contentObj;
                            }
                        }
                    }
                    // Depth-first order means a match deep under an earlier field beats a shallow
                    // match under a later field.
                    JSONObject obj2 = findAdJsonDfs(obj, depth + 1);
                    if (obj2 != null) {
                        return obj2;
                    }
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getSdkTrackClassName() {
        // This default is returned when the SDK class is absent, any reflective call fails, or the
        // version string is null.
        String name = "com.bytedance.sdk.openadsdk.core.e.l";
        try {
            Class<?> c = Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
            Method method = c.getMethod("getAdManager");
            // getAdManager is called with the Class object as receiver, which is ignored only if
            // the method is static; otherwise invoke throws and the default stays.
            Object result = method.invoke(c);
            Method method1 = result.getClass().getMethod("getSDKVersion");
            String version = (String) method1.invoke(result);
            LogUtil.d("CAdInfo", "the version is " + version);
            if (version.startsWith("3.4")) {
                name = "com.bytedance.sdk.openadsdk.core.d.l";
            } else if (version.startsWith("3.5")) {
                name = "com.bytedance.sdk.openadsdk.core.e.l";
            } else if (version.startsWith("3.6")) {
                name = "com.bytedance.sdk.openadsdk.core.e.m";
            } else if (version.startsWith("3.8.0.6")) {
                name = "com.bytedance.sdk.openadsdk.core.f.m";
            } else {
                name = "com.bytedance.sdk.openadsdk.core.e.m";
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return name;
    }

}
