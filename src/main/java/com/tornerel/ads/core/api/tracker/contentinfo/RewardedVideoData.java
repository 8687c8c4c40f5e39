package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * The creative info of a rewarded video.
 */
public class RewardedVideoData extends AdContentInfo {
    /**
     * Zero unless the adapter sets it; this class has no getter for it.
     */
    private int videoDuration;

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }
}
