/*
 * Stand-in for the satori analytics SDK (outside code): it prints each event it is handed, on one line, and keeps
 * the lines so that a caller can read what reached the analytics.
 */
package com.satori.sdk.io.event.core.openapi;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventIoHolder {
    private static EventIoHolder holder;
    private static final List<String> TRACKED = new ArrayList<>();

    private String customerUserId;

    public static synchronized EventIoHolder createHolder(EventIoConfig config) {
        holder = new EventIoHolder();
        return holder;
    }

    public static synchronized EventIoHolder getHolder() {
        return holder;
    }

    public void fire() {
    }

    public void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void trackEvent(String eventName, Map<String, Object> properties) {
        String line = eventName + " " + new JSONObject(properties == null ? new java.util.HashMap<>() : properties);
        if (customerUserId != null) {
            line += " user=" + customerUserId;
        }
        System.out.println("[EventIo] " + line);
        synchronized (TRACKED) {
            TRACKED.add(line);
        }
    }

    /** The lines of every event tracked so far, "name {properties}". */
    public static List<String> tracked() {
        synchronized (TRACKED) {
            return new ArrayList<>(TRACKED);
        }
    }
}
