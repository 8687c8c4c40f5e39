/*
 * Sends one analytics event to several trackers. The four-argument Context overload first sends to
 * AppLog through sendRanger, then to Umeng, AppsFlyer, Firebase and Facebook. Each tracker is
 * reached by reflection, so a missing library only logs an error and the other trackers still run.
 * The eid overload builds a JSON event for DataFlyerHelper, passes an enriched map to
 * EventIoHolder, then notifies the EventCallback registered on PriraTo. The shared facebookLogger
 * is created on first use and reused by later calls.
 */
package com.prirato.base.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirato.base.EventCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.request.PriraToCore;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.util.RoxLog;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IntStat {
    /**
     * Holds the AppEventsLogger built from the first context that succeeds. While it is null, each
     * call tries to create it again.
     */
    public static Object facebookLogger;

    /**
     * The entry_point parameter is value when value is non-empty, otherwise key. Map entries with
     * an empty key or value are skipped, and because they are added afterwards they can overwrite
     * entry_point. Example: key open, value null and map {a=1, b=} give Umeng {entry_point=open,
     * a=1}.
     */
    public static void reportEvent(Context context, String key, String value, Map<String, String> map) {
        RoxLog.logDebug("IntStat", "report event : " + key + " value : " + value);
        sendRanger(key, value, map);

        //友盟上报
        String umengError = null;
        HashMap<String, String> umengMap = new HashMap<>();
        if (!TextUtils.isEmpty(value)) {
            umengMap.put("entry_point", value);
        } else {
            umengMap.put("entry_point", key);
        }
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    umengMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> clazz = Class.forName("com.umeng.analytics.MobclickAgent");
            Method method = clazz.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);
            method.invoke(null, context, key, umengMap);
        } catch (Exception | Error e) {
            umengError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(umengError)) {
            RoxLog.logDebug("IntStat", "error : " + umengError);
        }

        //appsflyer上报
        String afError = null;
        Map<String, Object> afMap = new HashMap<>();
        // Unlike the other trackers, AppsFlyer gets no entry_point that falls back to key when
        // value is empty.
        if (!TextUtils.isEmpty(value)) {
            afMap.put("entry_point", value);
        }
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    afMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> clazz = Class.forName("com.appsflyer.AppsFlyerLib");
            // AppsFlyer is reached through its singleton, so the instance is fetched before
            // trackEvent is invoked on it. Firebase below likewise needs a context-bound instance.
            Object afInstance = clazz.getMethod("getInstance").invoke(null);
            Method method = clazz.getMethod("trackEvent", Context.class, String.class, Map.class);
            method.invoke(afInstance, context, key, afMap);
        } catch (Exception | Error e) {
            afError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(afError)) {
            RoxLog.logDebug("IntStat", "error : " + afError);
        }

        //firebase上报
        String firebaseError = null;
        Bundle firebaseBundle = new Bundle();
        if (!TextUtils.isEmpty(value)) {
            firebaseBundle.putString("entry_point", value);
        } else {
            firebaseBundle.putString("entry_point", key);
        }
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    firebaseBundle.putString(entry.getKey(), entry.getValue());
                }
            }
        }
        try {
            Class<?> clazz = Class.forName("com.google.firebase.analytics.FirebaseAnalytics");
            Object fbInstance = clazz.getMethod("getInstance", Context.class).invoke(null, context);
            Method method = clazz.getMethod("logEvent", String.class, Bundle.class);
            method.invoke(fbInstance, key, firebaseBundle);
        } catch (Exception | Error e) {
            firebaseError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(firebaseError)) {
            RoxLog.logDebug("IntStat", "error : " + firebaseError);
        }


        //facebook上报
        String facebookError = null;
        if (facebookLogger == null) {
            try {
                Class<?> clazz = Class.forName("com.facebook.appevents.AppEventsLogger");
                Method newLoggerMethod = clazz.getMethod("newLogger", Context.class);
                facebookLogger = newLoggerMethod.invoke(null, context);
            } catch (Exception | Error e) {
                // A failed creation leaves facebookLogger null, so the logging block below is
                // skipped and the next call retries.
                facebookError = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(facebookError)) {
                RoxLog.logDebug("IntStat", "error : " + facebookError);
            }
        }
        if (facebookLogger != null) {
            Bundle facebookBundle = new Bundle();
            if (!TextUtils.isEmpty(value)) {
                facebookBundle.putString("entry_point", value);
            } else {
                facebookBundle.putString("entry_point", key);
            }
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (entry != null && !TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                        facebookBundle.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
            try {
                Class<?> clazz = Class.forName("com.facebook.appevents.AppEventsLogger");
                Method method = clazz.getMethod("logEvent", String.class, Bundle.class);
                method.invoke(facebookLogger, key, facebookBundle);
            } catch (Exception | Error e) {
                facebookError = String.valueOf(e);
            }
            if (!TextUtils.isEmpty(facebookError)) {
                RoxLog.logDebug("IntStat", "error : " + facebookError);
            }
        }
    }

    public static void reportEvent(Context context, String key, String value) {
        reportEvent(context, key, value, null);
    }

    public static void reportEvent(Context context, String key, Map<String, String> map) {
        reportEvent(context, key, null, map);
    }

    /**
     * Example: eid 5, key click, value btn and map {sceneid=3, x=1} produce a DataFlyer string
     * with eid 5, ename click, sceneid 3 and props {click=btn, x=1}. The seven scene and activity
     * keys go to the top level, and every other key goes into props.
     */
    public static void reportEvent(int eid, String key, String value, HashMap<String, Object> map) {
        RoxLog.logDebug("IntStat", "report origin info and key : " + key + " value : " + value + " map : " + map);

        // Any JSON or send failure is swallowed here, so the EventIoHolder and callback steps
        // still run.
        try {
            //dataflyer上报
            JSONObject eventJson = new JSONObject();
            eventJson.putOpt("eid", eid);
            eventJson.putOpt("ename", key);

            JSONObject differJSon = new JSONObject();
            //特殊参数需要进行单独特殊处理
            if (!TextUtils.isEmpty(value)) {
                differJSon.put(key, value);
            }

            if (map != null && map.size() > 0) {
                for (String mapKey : map.keySet()) {
                    switch (mapKey) {
                        case "scenecode": {
                            eventJson.put("scenecode", map.get(mapKey));
                            break;
                        }
                        case "sceneid": {
                            eventJson.put("sceneid", map.get(mapKey));
                            break;
                        }
                        case "sceneentryid": {
                            eventJson.put("sceneentryid", map.get(mapKey));
                            break;
                        }
                        case "scenelandingver": {
                            eventJson.put("scenelandingver", map.get(mapKey));
                            break;
                        }
                        case "scenelandingid": {
                            eventJson.put("scenelandingid", map.get(mapKey));
                            break;
                        }
                        case "sceneentranceid": {
                            eventJson.put("sceneentranceid", map.get(mapKey));
                            break;
                        }
                        case "activityid": {
                            eventJson.put("activityid", map.get(mapKey));
                            break;
                        }
                        default: {
                            differJSon.putOpt(mapKey, map.get(mapKey));
                            break;
                        }
                    }
                }
            }

            // props is always present, even as an empty object, because differJSon is never null.
            eventJson.putOpt("props", differJSon);

            RoxLog.logDebug("IntStat", "Dataflyer origin string is : " + eventJson.toString());

            DataFlyerHelper.getInstance().sendEvent(eventJson.toString());
        } catch (Exception e) {
        }


        //将相应的事件上报到EventIoHolder
        try {
            Class<?> clazz = Class.forName("com.satori.sdk.io.event.core.openapi.EventIoHolder");
            if (clazz != null) {
                // When the caller passes a map, trackMap is that same map, so key/value, eid,
                // appid, uid_fission and sdk_ver are written into it. The DataFlyer JSON above was
                // built before this and does not include them.
                HashMap<String, Object> trackMap = map;
                if (map == null) {
                    trackMap = new HashMap<>();
                }
                if (!TextUtils.isEmpty(value)) {
                    trackMap.put(key, value);
                }
                // These puts come after key/value, so a key named eid, appid, uid_fission or
                // sdk_ver is overwritten by these values, as is any caller entry with those names.
                trackMap.put("eid", eid);
                trackMap.put("appid", PriraTo.getAppId());
                trackMap.put("uid_fission", PriraToCore.getInstance().getChannel());
                trackMap.put("sdk_ver", 132);
                // EventIoHolder receives the key with a rox_ prefix, so click becomes rox_click.
                String eventName = "rox_" + key;
                EventIoHolder.getHolder().trackEvent(eventName, trackMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because of that mutation, once the EventIoHolder step has run, a non-null empty map with
        // an empty value arrives here holding eid and the other added entries. It therefore takes
        // the map branch rather than onEvent(key). A null map stays null and takes onEvent(key).
        EventCallback eventCallback = PriraTo.getEventCallback();
        RoxLog.logDebug("IntStat", "rox begin to report event for register event callback");
        RoxLog.logDebug("IntStat", "rox event has registered :" + (eventCallback != null));
        if (eventCallback != null)  {
            // A non-empty value takes priority over the map. Only the map branch also sends the
            // map, serialized as JSON, through onEventJson.
            if ((TextUtils.isEmpty(value)) && (map == null || map.size() == 0)) {
                PriraTo.getEventCallback().onEvent(key);
            } else if (!TextUtils.isEmpty(value)) {
                PriraTo.getEventCallback().onEvent(key,value);
            } else if (map != null && map.size() > 0) {
                PriraTo.getEventCallback().onEvent(key,map);

                try {
                    JSONObject jsonObject = new JSONObject();
                    for (String mapKey : map.keySet()) {
                        jsonObject.putOpt(mapKey, map.get(mapKey));
                    }

                    PriraTo.getEventCallback().onEventJson(key, jsonObject.toString());
                }catch (Exception e) {

                }
            }
        }
    }

    /**
     * Picks the AppLog onEventV3 overload from the inputs: the key alone when value and map are
     * empty, {key: value} when value is set, otherwise the map entries as JSON. An empty key sends
     * nothing to AppLog, but the other trackers in reportEvent still run.
     */
    public static void sendRanger(String key, String value, Map<String, String> map) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        String rangerError = null;
        try {
            Class<?> clazz = Class.forName("com.bytedance.applog.AppLog");

            if (TextUtils.isEmpty(value) && (map == null || map.size() == 0)) {
                Method method = clazz.getDeclaredMethod("onEventV3", String.class);
                method.invoke(null, key);
            } else if (!TextUtils.isEmpty(value)) {
                Method method = clazz.getDeclaredMethod("onEventV3", String.class, JSONObject.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(key, value);
                method.invoke(null, key, jsonObject);
            } else if (map.size() > 0) {
                Method method = clazz.getDeclaredMethod("onEventV3", String.class, JSONObject.class);
                JSONObject jsonObject = new JSONObject();
                for (String k : map.keySet()) {
                    jsonObject.putOpt(k, map.get(k));
                }
                method.invoke(null, key, jsonObject);
            }
        } catch (Exception | Error e) {
            rangerError = String.valueOf(e);
        }
        if (!TextUtils.isEmpty(rangerError)) {
            RoxLog.logDebug("IntStat", "error : " + rangerError);
        }
    }
}
