/*
 * Sends ad events. trackWithTime adds a time and hands on to track. track adds the event code,
 * builds the body through BidHttpHelper and sends it with RequestSender. The send result is only
 * logged.
 */
package com.obtador.ads.core.action;

import android.content.Context;

import com.obtador.ads.bid.BidHttpHelper;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.net.RequestSender;
import com.obtador.ads.util.Logger2;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an SDK event code for an ad: a JSON POST of BidHttpHelper's event body to its event URL.
 */
public final class EventTracker {

    public static void track(Context context, int code, Map<String, Object> extra, BidInfo adInfo) {
        // Copies extra so the caller's map is left unchanged; a null extra gives an empty map.
        Map<String, Object> params = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
        // The code replaces any "event" entry that extra carried.
        params.put("event", code);
        String body = BidHttpHelper.buildJsonBody(context, params, true, adInfo);
        RequestSender.send(BidHttpHelper.getEventUrl(context), body, new RequestSender.Callback() {
            @Override
            public void onSuccess(String result) {
                Logger2.log("EventTracker", "event sent");
            }

            @Override
            public void onFail(int errorCode) {
                Logger2.log("EventTracker", "event failed " + errorCode);
            }
        });
    }

    public static void trackWithTime(Context context, int code, Map<String, Object> extra, long time, BidInfo adInfo) {
        Map<String, Object> params = extra == null ? new HashMap<String, Object>() : new HashMap<>(extra);
        // time overrides any "time" entry in extra and is passed unchanged to track, e.g. 1500
        // stays 1500.
        params.put("time", time);
        track(context, code, params, adInfo);
    }
}
