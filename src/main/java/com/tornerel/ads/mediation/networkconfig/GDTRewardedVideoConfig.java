package com.tornerel.ads.mediation.networkconfig;

import com.qq.e.ads.cfg.VideoOption;

/**
 * The GDT rewarded video options, read from NetworkConfigs: the video option and the video's shortest and longest
 * duration (seconds; 0 leaves it to GDT). This app registers none, so the adapter takes its defaults.
 */
public class GDTRewardedVideoConfig {
    /**
     * With no setters, an instance holds a null option and 0 durations, which the class doc reads
     * as GDT's defaults.
     */
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;

    public VideoOption getVideoOption() {
        return videoOption;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }
}
