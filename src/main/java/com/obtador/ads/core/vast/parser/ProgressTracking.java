package com.obtador.ads.core.vast.parser;

/**
 * A VAST progress event: the url to call at a percent of the video.
 */
public class ProgressTracking {
    /**
     * 0 to 100 as VastParser computes it, e.g. 25 for "25%", or 0 for a time offset when the
     * duration is unknown.
     */
    public float percent;
    public String url;

    public ProgressTracking(float percent, String url) {
        this.percent = percent;
        this.url = url;
    }
}
