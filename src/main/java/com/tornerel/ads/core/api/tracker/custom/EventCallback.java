package com.tornerel.ads.core.api.tracker.custom;

/**
 * Hears each event the SDK reports (add it to SdkCore.getEventCallbacks()).
 */
public interface EventCallback {
    /**
     * eventData carries the event id and its JSON as reported.
     */
    void onEvent(EventData eventData);
}
