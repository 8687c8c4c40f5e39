/*
 * Pairs a VAST event name, such as start or midpoint, with the url to call when that event
 * happens.
 */
package com.obtador.ads.core.vast.parser;

/**
 * One VAST tracking event.
 */
public class Tracking {
    public String event;
    public String url;

    public Tracking(String event, String url) {
        this.event = event;
        this.url = url;
    }
}
