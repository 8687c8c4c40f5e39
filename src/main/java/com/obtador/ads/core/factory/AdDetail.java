/*
 * Holds what a video player needs for one ad: media url, size, duration, click targets, and one
 * tracker url list for each playback event. fromVast copies a parsed VastParser into a new
 * instance and turns each event's Tracking entries into a list through AdFactory.collectNames.
 * Lists that fromVast does not set keep their initial empty ArrayList, so a player can iterate any
 * of them without a null check.
 */
package com.obtador.ads.core.factory;

import com.obtador.ads.core.vast.parser.ProgressTracking;
import com.obtador.ads.core.vast.parser.VastParser;

import java.util.ArrayList;

/**
 * A video ad ready to play and track.
 */
public class AdDetail {
    public String preferredUrl;
    public String landingUrl;
    public String videoUrl;
    public String clickThroughUrl;
    public int clickAction;
    /** 1: built from the creative's fields, 2: from the VAST tag */
    public int sourceType;
    public int duration;
    public int width;
    public int height;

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

    public static AdDetail fromVast(VastParser vast) {
        AdDetail detail = new AdDetail();
        detail.videoUrl = vast.mediaUrl;
        detail.duration = vast.duration;
        detail.width = vast.width;
        detail.height = vast.height;
        detail.clickThroughUrl = vast.clickThrough;
        detail.landingUrl = vast.clickThrough;
        // The parser's own lists are assigned, not copied, so later changes to either object show
        // in both.
        detail.impressionTrackers = vast.impressions;
        detail.clickTrackers = vast.clickTrackings;
        // Event names must match the VAST event attribute exactly, because VastParser.tracking
        // compares them with case-sensitive equals.
        detail.startTrackers = AdFactory.collectNames(vast.tracking("start"));
        detail.firstQuartileTrackers = AdFactory.collectNames(vast.tracking("firstQuartile"));
        detail.midpointTrackers = AdFactory.collectNames(vast.tracking("midpoint"));
        detail.thirdQuartileTrackers = AdFactory.collectNames(vast.tracking("thirdQuartile"));
        detail.completeTrackers = AdFactory.collectNames(vast.tracking("complete"));
        detail.skipTrackers = AdFactory.collectNames(vast.tracking("skip"));
        detail.closeTrackers = AdFactory.collectNames(vast.tracking("close"));
        // closeLinear entries are appended to the close list, so a player firing close trackers
        // fires both kinds.
        detail.closeTrackers.addAll(AdFactory.collectNames(vast.tracking("closeLinear")));
        detail.muteTrackers = AdFactory.collectNames(vast.tracking("mute"));
        detail.unmuteTrackers = AdFactory.collectNames(vast.tracking("unmute"));
        detail.pauseTrackers = AdFactory.collectNames(vast.tracking("pause"));
        detail.resumeTrackers = AdFactory.collectNames(vast.tracking("resume"));
        // Only the urls are kept here; the percent at which each should fire stays in
        // vast.progress.
        for (ProgressTracking progress : vast.progress) {
            detail.progressTrackers.add(progress.url);
        }
        return detail;
    }
}
