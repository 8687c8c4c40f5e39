package com.tornerel.ads.dataflyer.sdkapi;

import org.json.JSONObject;

/** Hears each event's properties before the event is queued, and may add to them. */
public interface EventCallback {
    /**
     * Called on the thread that sends the event. props is the copy that gets queued.
     */
    void onEvent(JSONObject props);
}
