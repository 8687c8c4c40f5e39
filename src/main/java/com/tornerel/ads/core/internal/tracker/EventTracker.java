/*
 * Sends numbered SDK events to an event-reporting library under readable event names. init sets up
 * the library holder from the application context. trackEvent2 turns an event code and a JSON
 * object into a flat property map, adds app id, SDK version and channel, and passes the result to
 * the holder. isEnabled returns a constant true, so neither method's guard returns early.
 */
package com.tornerel.ads.core.internal.tracker;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.segment.Segment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EventTracker {
  private static Context appContext;

  public static void init(Context context) {
    if (!isEnabled()) {
      return;
    }
    try {
      // The library builder needs an Application, so the application context is cast to it; any
      // failure here is caught and printed rather than thrown.
      appContext = context.getApplicationContext();
      EventIoHolder.createHolder(EventIoConfigFactory
          .toBuilder((Application) appContext)
          .build()).fire();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Sends nothing when data is null or the code has no event name. Nested JSON objects are
   * flattened one level: {"a":1,"b":{"c":2}} becomes a=1, c=2, and a key seen later overwrites an
   * earlier one with the same name.
   */
  public static void trackEvent2(int eventCode, JSONObject data) {
    if (!isEnabled()) {
      return;
    }
    if (data != null) {
      try {
        String eventName = getEventName(eventCode);
        if (!TextUtils.isEmpty(eventName)) {
          Map<String, Object> properties = new HashMap<>();
          Iterator<String> keys = data.keys();
          while (keys.hasNext()) {
            String key = keys.next();
            Object value = data.opt(key);
            if (value instanceof JSONObject) {
              JSONObject jsonObject = (JSONObject) value;
              Iterator<String> iterator = jsonObject.keys();
              while (iterator.hasNext()) {
                String subKey = iterator.next();
                properties.put(subKey, jsonObject.opt(subKey));
              }
            } else {
              properties.put(key, value);
            }
          }

          // These are put after the data keys, so they replace any data property that has the same
          // name.
          properties.put("appid", TorneRelAds.getDefault().getAppId());
          properties.put("sdk_ver", 272);

          // Add segment.
          Segment segment = TorneRelAds.getDefault().getSegment();
          if (segment != null) {
            String channel = segment.getChannel();
            // The channel is added only when it is not empty.
            if (!TextUtils.isEmpty(channel)) {
              properties.put("ch", channel);
            }
          }

          EventIoHolder.getHolder().trackEvent(eventName, properties);
        }
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Maps codes to names; a code not listed, such as 3003, yields an empty string, which makes
   * trackEvent2 drop the event.
   */
  private static String getEventName(int eventCode) {
    String result = "";
    switch (eventCode) {
      case 1000:
        result = "med_app_start";
        break;
      case 1001:
        result = "med_sdk_init_start";
        break;
      case 1002:
        result = "med_sdk_init_end";
        break;
      case 2000:
        result = "med_req_adunit_start";
        break;
      case 2001:
        result = "med_req_adunit_end";
        break;
      case 2002:
        result = "med_req_adconfig_start";
        break;
      case 2003:
        result = "med_req_adconfig_end";
        break;
      case 3000:
        result = "med_req_lineitem_start";
        break;
      case 3001:
        result = "med_req_lineitem_end";
        break;
      case 3002:
        result = "med_ad_is_ready";
        break;
      case 4001:
        result = "med_gm_show_error";
        break;
      case 3004:
        result = "med_ad_call_show";
        break;
      case 3005:
        result = "med_ad_imp";
        break;
      case 3006:
        result = "med_ad_click";
        break;
      case 3007:
        result = "med_ad_skip";
        break;
      case 3008:
        result = "med_video_play_start";
        break;
      case 3009:
        result = "med_video_play_end";
        break;
      case 3010:
        result = "med_reward_result";
        break;
      default:
        break;
    }
    return result;
  }

  private static boolean isEnabled() {
    return true;
  }
}
