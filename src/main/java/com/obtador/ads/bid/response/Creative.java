package com.obtador.ads.bid.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The video creative of a bid: a video with its trackers, or a VAST tag.
 */
public class Creative implements Serializable {
    /**
     * Being Serializable, every field must stay serializable, which is why the lists are declared
     * as ArrayList rather than List.
     */
    public String videoUrl;
    public String vastTag;
    public String clickThroughUrl;
    public int duration;
    public int width;
    public int height;
    /** what a click does: 1 the bid's click action (ClickHandler), 2 open the landing page or deeplink */
    public int clickAction;

    /**
     * Every tracker list starts empty, never null, so a bid without trackers needs no null check.
     */
    public ArrayList<String> impressionTrackers = new ArrayList<>();
    public ArrayList<String> clickTrackers = new ArrayList<>();
    public ArrayList<String> startTrackers = new ArrayList<>();
    public ArrayList<String> firstQuartileTrackers = new ArrayList<>();
    public ArrayList<String> midpointTrackers = new ArrayList<>();
    public ArrayList<String> thirdQuartileTrackers = new ArrayList<>();
    public ArrayList<String> completeTrackers = new ArrayList<>();
    public ArrayList<String> progressTrackers = new ArrayList<>();
    public ArrayList<String> skipTrackers = new ArrayList<>();
    public ArrayList<String> closeTrackers = new ArrayList<>();
    public ArrayList<String> muteTrackers = new ArrayList<>();
    public ArrayList<String> unmuteTrackers = new ArrayList<>();
    public ArrayList<String> pauseTrackers = new ArrayList<>();
    public ArrayList<String> resumeTrackers = new ArrayList<>();
}
