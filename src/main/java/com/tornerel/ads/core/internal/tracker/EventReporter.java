/*
 * Builds JSON tracking events and sends each one to three places in a fixed order: registered
 * event callbacks first, then the DataFlyer sender, then EventTracker.trackEvent2. There are three
 * entry points: a caller-built JSON object, an ad-unit request described by AdRequestInfo, and a
 * line-item event described by EventParams. Each event gets a random lowercase UUID as "id", the
 * current time in milliseconds as "ts", and a "res" result value. All exceptions and errors are
 * caught and printed, so a reporting failure never reaches the caller.
 */
package com.tornerel.ads.core.internal.tracker;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.tracker.custom.EventData;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;

import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventReporter {

  private static String tag = "EventReport";

  /**
   * Assumes the default TorneRelAds instance is an SdkCore; if it has no DataFlyer, the event is
   * dropped for this sink only.
   */
  private static void sendToDataFlyer(JSONObject event) {
    DataFlyer dataFlyer = ((SdkCore) TorneRelAds.getDefault()).getDataFlyer();
    if (dataFlyer != null) {
      dataFlyer.sendEvent(event);
    }
  }

  /**
   * Every callback gets the same EventData wrapping the live event object, and callbacks run
   * before DataFlyer and the tracker, so a callback that changes the JSON changes what those later
   * sinks receive.
   */
  private static void notifyCallbacks(JSONObject event, int eventId) {
    CopyOnWriteArraySet<EventCallback> callbacks =
        ((SdkCore) TorneRelAds.getDefault()).getEventCallbacks();
    if (callbacks == null || callbacks.isEmpty()) {
      return;
    }
    EventData eventData = new EventData();
    eventData.setEvent(event);
    eventData.setEventId(eventId);
    for (EventCallback callback : callbacks) {
      try {
        callback.onEvent(eventData);
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
  }

  public static void reportEvent(JSONObject event) {
    if (event == null) return;
    try {
      event.put("id", UUID.randomUUID().toString().toLowerCase());
      event.put("ts", System.currentTimeMillis());
      // optInt gives -1 when "res" is missing or not a number, and 1 is then stored; an event that
      // already has res 0 keeps it.
      int res = event.optInt("res", -1);
      if (res == -1) {
        event.put("res", 1);
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }

    // "neid" becomes the event id for callbacks and the tracker, or -1 when absent; if a stamping
    // put failed above, the event is still dispatched without that key.
    int eventId = event.optInt("neid", -1);

    notifyCallbacks(event, eventId);
    logMessage("Event: " + event);
    sendToDataFlyer(event);
    EventTracker.trackEvent2(eventId, event);
  }

  public static void reportAdUnitEvent(AdRequestInfo requestInfo) {
    try {
      JSONObject eventJson = new JSONObject();
      AdUnitConfig adunit = requestInfo.getLineItem();
      // The value from getShowType is used as "neid" and as the id passed to callbacks and the
      // tracker, while getLoadType goes into "eid" only when it is positive.
      int eventId = requestInfo.getShowType();
      eventJson.put("id", UUID.randomUUID().toString().toLowerCase());
      eventJson.put("ts", System.currentTimeMillis());
      if (requestInfo.getLoadType() > 0) {
        eventJson.put("eid", requestInfo.getLoadType());
      }
      eventJson.put("neid", eventId);
      if (!TextUtils.isEmpty(requestInfo.getSceneId())) {
        eventJson.put("sc", requestInfo.getSceneId());
      }
      // Ad-unit keys, including "adreq" and "cb", are written only when the request has an ad-unit
      // config; otherwise none of them appear.
      if (adunit != null) {
        eventJson.put("ad", adunit.getId());
        eventJson.put("ad_format_id", adunit.getAdType().getType());
        eventJson.put("adreq", adunit.getRequestId());
        if (adunit.getSegment() != null) {
          eventJson.put("seg", adunit.getSegment().getId());
        }
        if (!TextUtils.isEmpty(adunit.getAbtestAdId())) {
          eventJson.put("abt", adunit.getAbtestAdId());
        }
        if (!TextUtils.isEmpty(adunit.getAbtestId())) {
          eventJson.put("abtest_id", adunit.getAbtestId());
        }
        eventJson.put("cb", adunit.getCallback());
      }

      AdConfigExtra config = requestInfo.getAdConfig();
      if (config != null) {
        eventJson.put("li", config.getLineItemId());
        eventJson.put("li_format_id", config.getAdType().getType());
        eventJson.put("med", config.getMediationId());
        eventJson.put("nw", config.getNetwork().getNetworkId());
        eventJson.put("bidfloor", config.getEcpm());
        eventJson.put("is_bidding", config.isHeaderBidding() ? 1 : 0);

        String networkSdkVersion = config.getNetworkSdkVersion();
        if (!TextUtils.isEmpty(networkSdkVersion)) {
          eventJson.put("nsdkv", networkSdkVersion);
        }
        String tasdkversion = config.getMediationVersion();
        if (!TextUtils.isEmpty(tasdkversion)) {
          eventJson.put("msdkv", tasdkversion);
        }
      }

      AdError error = requestInfo.getError();
      // Sets "res" in order of precedence: a non-negative getPriority wins, then a mapped error,
      // then 1. For example, priority -1 with error code 3 gives res 4.
      if (requestInfo.getPriority() >= 0) {
        eventJson.put("res", requestInfo.getPriority());
      } else if (error != null) {
        eventJson.put("res", toResultCode(error, true));
      } else {
        eventJson.put("res", 1);
      }

      // A non-empty request id fills "msg"; only when it is empty does an error's inner message go
      // in, wrapped as a JSON string of the form {"error": message}.
      if (!TextUtils.isEmpty(requestInfo.getRequestId())) {
        eventJson.put("msg", requestInfo.getRequestId());
      } else if (error != null) {
        String innerMessage = error.getInnerMessage();
        if (!TextUtils.isEmpty(innerMessage)) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("error", innerMessage);
          eventJson.put("msg", jsonObject.toString());
        }
      }

      // Props values are stored as strings, and duration and fdadc are added only when positive.
      JSONObject props = new JSONObject();
      if (requestInfo.getLoadTime() > 0) {
        props.put("duration", String.valueOf(requestInfo.getLoadTime()));
      }
      if (requestInfo.getStatus() > 0) {
        props.put("fdadc", String.valueOf(requestInfo.getStatus()));
      }
      if (config != null) {
        props.put("nwad", config.getNetworkAdUnitId());
        props.put("is_fullscreen_video", String.valueOf(config.isFullScreenVideo() ? 1 : 0));
      }
      // Secondary line-item keys are added before the size check, so they alone can cause "props"
      // to be attached.
      reportSecondaryLineItem(requestInfo.getSecondaryLineItem(), props);
      if (props.length() > 0) {
        eventJson.put("props", props);
      }

      notifyCallbacks(eventJson, eventId);
      logMessage("AdUnitEvent: " + eventJson);
      sendToDataFlyer(eventJson);
      EventTracker.trackEvent2(eventId, eventJson);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
  }

  /**
   * Maps AdError codes 1 to 6 to result codes, and any other code gives 0. Code 3 depends on the
   * caller: 4 for ad-unit events and 5 for line-item events.
   */
  private static int toResultCode(AdError error, boolean isAdUnit) {
    int resultCode = 0;
    switch (error.getCode()) {
      case 1:
        resultCode = 9;
        break;
      case 2:
        resultCode = 3;
        break;
      case 3:
        resultCode = isAdUnit ? 4 : 5;
        break;
      case 4:
        resultCode = 2;
        break;
      case 5:
        resultCode = 10;
        break;
      case 6:
        resultCode = 11;
        break;
    }
    return resultCode;
  }

  public static void reportLineItemEvent(EventParams params) {
    try {
      JSONObject eventJson = new JSONObject();
      AdConfigExtra lineItem = params.getLineItem();
      AdUnitConfig adunit = lineItem != null ? lineItem.getAdUnitConfig() : null;
      // The network event id becomes "neid" and the dispatch id, and the plain event id is written
      // as "eid" only when positive.
      int eventId = params.getNetworkEventId();

      eventJson.put("id", UUID.randomUUID().toString().toLowerCase());
      eventJson.put("ts", System.currentTimeMillis());
      if (params.getEventId() > 0) {
        eventJson.put("eid", params.getEventId());
      }
      eventJson.put("neid", eventId);
      if (adunit != null) {
        eventJson.put("ad", adunit.getId());
        eventJson.put("ad_format_id", adunit.getAdType().getType());
        if (adunit.getSegment() != null) {
          eventJson.put("seg", adunit.getSegment().getId());
        }
        if (!TextUtils.isEmpty(adunit.getAbtestAdId())) {
          eventJson.put("abt", adunit.getAbtestAdId());
        }
        if (!TextUtils.isEmpty(adunit.getAbtestId())) {
          eventJson.put("abtest_id", adunit.getAbtestId());
        }
      }
      if (lineItem != null) {
        eventJson.put("li", lineItem.getLineItemId());
        eventJson.put("li_format_id", lineItem.getAdType().getType());
        eventJson.put("nw", lineItem.getNetwork().getNetworkId());
        eventJson.put("med", lineItem.getMediationId());
        String networkSdkVersion = lineItem.getNetworkSdkVersion();
        if (!TextUtils.isEmpty(networkSdkVersion)) {
          eventJson.put("nsdkv", networkSdkVersion);
        }
        String tasdkversion = lineItem.getMediationVersion();
        if (!TextUtils.isEmpty(tasdkversion)) {
          eventJson.put("msdkv", tasdkversion);
        }
        eventJson.put("bidfloor", lineItem.getEcpm());
        eventJson.put("is_bidding", lineItem.isHeaderBidding() ? 1 : 0);
        eventJson.put("cb", lineItem.getCallback());
      }
      AdError error = params.getError();
      // "msg" is a JSON string holding the line-item error code and message, and it falls back to
      // the short message when the line-item message is empty.
      if (error != null) {
        String errorMsg = error.getLineItemMessage();
        if (TextUtils.isEmpty(errorMsg)) {
          errorMsg = error.getShortMessage();
        }
        JSONObject errorObj = new JSONObject();
        errorObj.put("code", error.getLineItemCode());
        errorObj.put("error", errorMsg);
        eventJson.put("msg", errorObj.toString());
      }
      // org.json's put with a null value removes the key, so a missing request id leaves no "req"
      // key.
      eventJson.put("req", params.getRequestId());
      // "adreq" is attached only for these two network event ids; other line-item events never
      // carry it.
      if (eventId == 3000 || eventId == 3001) {
        eventJson.put("adreq", params.getAdRequestId());
      }
      // The builder's default of -1 sends this to the error mapping, where code 3 gives 5 rather
      // than the 4 used for ad units.
      if (params.getResultCode() >= 0) {
        eventJson.put("res", params.getResultCode());
      } else if (error != null) {
        eventJson.put("res", toResultCode(error, false));
      } else {
        eventJson.put("res", 1);
      }
      eventJson.put("sc", params.getScenario());

      JSONObject props = new JSONObject();
      if (params.getDuration() > 0) {
        props.put("duration", String.valueOf(params.getDuration()));
      }
      if (lineItem != null) {
        props.put("nwad", lineItem.getNetworkAdUnitId());
      }
      // "fdadi" is written only with a positive fdadc and a non-negative index, as count, dash,
      // index plus one; for example fdadc 3 and fdadi 0 give "3-1".
      int fdadc = params.getFdadc();
      if (fdadc > 0) {
        props.put("fdadc", String.valueOf(fdadc));
        int fdadi = params.getFdadi();
        if (fdadi >= 0) {
          props.put("fdadi", fdadc + "-" + (fdadi + 1));
        }
      }
      reportSecondaryLineItem(params.getSecondaryLineItem(), props);
      if (props.length() > 0) {
        eventJson.put("props", props);
      }

      notifyCallbacks(eventJson, eventId);
      logMessage("LineItemEvent: " + eventJson);
      sendToDataFlyer(eventJson);
      EventTracker.trackEvent2(eventId, eventJson);
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
  }

  /**
   * 上报暗拍信息
   */
  public static void reportSecondaryLineItem(SecondaryLineItem secondaryLineItem,
      JSONObject props) {
    // Writes into the caller's props: a null item adds nothing, and the network id is added only
    // when a network is present. A failure is caught, so the caller still sends its event with
    // whatever keys were added before it.
    if (secondaryLineItem != null) {
      try {
        Network network = secondaryLineItem.getNetwork();
        if (network != null) {
          props.put("mobrain_nw", network.getNetworkId());
        }
        props.put("mobrain_nwad", secondaryLineItem.getAdUnitId());
        props.put("mobrain_ecpm", secondaryLineItem.geteCPM());
      } catch (Exception | Error e) {
        e.printStackTrace();
      }
    }
  }

  private static void logMessage(String info) {
  }
}
