/*
 * Pulls creative and tracking data out of feed ads by reading private fields of the ad SDK through
 * reflection, then hands each ad to BDUtil, which turns its raw JSONObject into a TrackInfo. fetch
 * handles one ad object and returns the first match, and fetchFeedListLoaded walks a loaded list
 * and collects every match. getTrackInfo unwraps a mediation object that holds a NativeResponse
 * field. Two shapes are accepted: an XAdNativeResponse itself, or a RelativeLayout whose child
 * RelativeLayouts hold a video response several fields deep. Exceptions are printed and turned
 * into null results.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BDFeedListFetcher {
    /**
     * Returns null for a null argument, for an object of neither accepted class, or when no child
     * resolves. Classes are checked by name string through ReflectUtil.isSameClass.
     */
    public static TrackInfo fetch(Context context, Object adObject) {
        if (adObject == null) {
            return null;
        }
        try {
            if (ReflectUtil.isSameClass(adObject, BDClassConstance.XAdNativeResponse)) {
                return BDUtil.getBDResponse(context, adObject);
            } else if (ReflectUtil.isSameClass(adObject, BDClassConstance.RelativeLayout)) {
                // Layout ad: scan the direct children in order and return data from the first
                // child RelativeLayout whose whole field chain resolves; a child that breaks the
                // chain is skipped.
                int count = ((RelativeLayout) adObject).getChildCount();
                int index = 0;
                while(index < count) {
                    View view = ((RelativeLayout) adObject).getChildAt(index);
                    if (view instanceof RelativeLayout && view != null) {
                        // The chain has five steps, each a ReflectUtil.getField lookup by type
                        // name, then setAccessible and a read. The steps run from the child view
                        // through the two internal names given here, then PatchVideoNative, then
                        // the video response interface. A null field or value at any step moves on
                        // to the next child.
                        Field field = ReflectUtil.getField(view.getClass().getName(), "com.baidu.mobads.i.a");
                        if (field != null) {
                            field.setAccessible(true);
                            Object item_object = field.get(view);
                            if (item_object != null) {
                                field = ReflectUtil.getField(item_object.getClass().getName(), "com.baidu.mobad.nativevideo.c");
                                if (field != null) {
                                    field.setAccessible(true);
                                    Object object = field.get(item_object);
                                    if (object != null) {
                                        field = ReflectUtil.getField(object.getClass().getName(), BDClassConstance.PatchVideoNative);
                                        if (field != null) {
                                            field.setAccessible(true);
                                            Object nobject = field.get(object);
                                            if (nobject != null) {
                                                // The last step's type is the first interface
                                                // XAdVideoResponse implements, found at runtime. If
                                                // that class cannot be loaded, Class.forName throws
                                                // and the whole call returns null, not just this
                                                // child.
                                                field = ReflectUtil.getField(nobject.getClass().getName(),
                                                        Class.forName(BDClassConstance.XAdVideoResponse).getInterfaces()[0].getName());
                                                if (field != null) {
                                                    field.setAccessible(true);
                                                    Object response_object = field.get(nobject);
                                                    if (response_object != null) {
                                                        // Returns whatever getBDResponse gives, null
                                                        // included, so a resolved child that yields no JSON
                                                        // still ends the scan.
                                                        return BDUtil.getBDResponse(context, response_object);
                                                    }
                                                }

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    index++;
                }
            }

        } catch (Exception e) {
            // Reflection failures such as IllegalAccessException or ClassNotFoundException end
            // here and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null or empty list and on any exception, so entries collected before a
     * failure are dropped. Returns an empty list when the argument is not accepted or no entry
     * yields data.
     */
    public static List<TrackInfo> fetchFeedListLoaded(Context context, Object object) {
        try {
            List<TrackInfo> trackInfoList = new ArrayList<>();
            if (object == null){
                return null;
            }
            // isAssignableFrom is called on the argument's own class, so among List
            // implementations only ArrayList itself passes; a LinkedList, for instance, skips
            // straight to the empty result.
            if (object.getClass().isAssignableFrom(List.class)
                    || object.getClass().isAssignableFrom(ArrayList.class)) {
                List<Object> objectList = (List<Object>) object;
                if (objectList == null || objectList.size() == 0) {
                    return null;
                }

                // Entries of other classes are ignored, and one entry may add zero, one or several
                // TrackInfo objects.
                for (Object adObject : objectList) {
                    if (ReflectUtil.isSameClass(adObject, BDClassConstance.XAdNativeResponse)) {
                        // Direct path: scan only the fields declared on the entry's own class, not
                        // inherited ones, for one typed IXAdInstanceInfo, logging each field type
                        // under the BDAdInfo tag.
                        for (Field field : adObject.getClass().getDeclaredFields()) {
                            LogUtil.d("BDAdInfo", "the field is " + field.getType().getName());
                            if (field.getType().getName().equalsIgnoreCase(BDClassConstance.IXAdInstanceInfo)) {
                                field.setAccessible(true);
                                Object subObj = field.get(adObject);
                                if (subObj != null) {
                                    // Then read each JSONObject-typed field declared on
                                    // XAdInstanceInfo from that value. If the value is not an
                                    // XAdInstanceInfo, field2.get throws and the whole method
                                    // returns null.
                                    for (Field field2 : Class.forName(BDClassConstance.XAdInstanceInfo).getDeclaredFields()) {
                                        if (field2.getType().getName().equalsIgnoreCase("org.json.JSONObject")) {
                                            field2.setAccessible(true);
                                            JSONObject jsonObject = (JSONObject) field2.get(subObj);
                                            // Only JSON with a non-empty id becomes a TrackInfo.
                                            // If several JSONObject fields qualify, each adds its
                                            // own entry.
                                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("id"))) {
                                                TrackInfo trackInfo = BDUtil.generateTrackInfo(context, jsonObject);
                                                if (trackInfo != null) {
                                                    trackInfoList.add(trackInfo);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (ReflectUtil.isSameClass(adObject, BDClassConstance.RelativeLayout)) {
                        // Layout entries follow the same five-step field chain as fetch, but every
                        // child that resolves adds its result instead of stopping at the first.
                        int count = ((RelativeLayout) adObject).getChildCount();
                        for (int i = 0; i < count; i++) {
                            View view = ((RelativeLayout) adObject).getChildAt(i);
                            if (view instanceof RelativeLayout && view != null) {
                                Field field = ReflectUtil.getField(view.getClass().getName(), "com.baidu.mobads.i.a");
                                if (field != null) {
                                    field.setAccessible(true);
                                    Object item_object = field.get(view);
                                    if (item_object != null) {
                                        field = ReflectUtil.getField(item_object.getClass().getName(), "com.baidu.mobad.nativevideo.c");
                                        if (field != null) {
                                            field.setAccessible(true);
                                            Object object2 = field.get(item_object);
                                            if (object2 != null) {
                                                field = ReflectUtil.getField(object2.getClass().getName(), BDClassConstance.PatchVideoNative);
                                                if (field != null) {
                                                    field.setAccessible(true);
                                                    Object nobject = field.get(object2);
                                                    if (nobject != null) {
                                                        // A missing XAdVideoResponse class throws here and
                                                        // discards the whole list, not just this entry.
                                                        field = ReflectUtil.getField(nobject.getClass().getName(),
                                                                Class.forName(BDClassConstance.XAdVideoResponse).getInterfaces()[0].getName());
                                                        if (field != null) {
                                                            field.setAccessible(true);
                                                            Object response_object = field.get(nobject);
                                                            if (response_object != null) {
                                                                TrackInfo trackInfo = BDUtil.getBDResponse(context, response_object);
                                                                if (trackInfo != null) {
                                                                    trackInfoList.add(trackInfo);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
            }
            return trackInfoList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Unwraps a mediation object holding a NativeResponse field. A null argument throws inside the
     * try and yields null.
     */
    public static TrackInfo getTrackInfo(Context context, Object loadedObject) {
        try {
            Field field = ReflectUtil.getField(loadedObject.getClass().getName(), BDClassConstance.NativeResponse);
            if (field != null) {
                field.setAccessible(true);
                Object object = field.get(loadedObject);
                if (object != null) {
                    TrackInfo response = BDUtil.getBDResponse(context, object);
                    if (response != null) {
                        // Only this method in the class tags the result with Network.BAIDU's id;
                        // fetch and fetchFeedListLoaded leave it unset.
                        response.setSubNetworkId(Network.BAIDU.getNetworkId());
                    }
                    // A null from BDUtil is returned as is.
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
