package com.prirato.base.request;

import com.prirato.base.dataflyer.DataFlyerHelper;

import org.json.JSONObject;

/** Sends one event, its name and data, to the event server through DataFlyer. */
public class PostEventTask implements Runnable {
    public final String eventName;
    public final Object data;

    public PostEventTask(PriraToCore manager, String eventName, Object data) {
        this.eventName = eventName;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            JSONObject eventJson = new JSONObject();
            eventJson.putOpt("ename", eventName);
            eventJson.putOpt("props", data);
            DataFlyerHelper.getInstance().sendEvent(eventJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
