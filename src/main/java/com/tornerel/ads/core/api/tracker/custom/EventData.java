/*
 * Pairs an event's numeric id with its JSON body, as handed to each EventCallback; both are set
 * through plain setters and stay 0 and null until set.
 */
package com.tornerel.ads.core.api.tracker.custom;

import org.json.JSONObject;

/**
 * One reported event: its id ("neid") and its JSON.
 */
public class EventData {
    private int eventId;
    private JSONObject event;

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public JSONObject getEvent() {
        return event;
    }

    public void setEvent(JSONObject event) {
        this.event = event;
    }
}
