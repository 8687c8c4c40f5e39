package com.tornerel.ads.core.api.ad;

/**
 * The rewarded video ad. Issue 7 writes only its reward item, which the ad config and the listeners carry.
 */
public class RewardedVideoAd {

    /**
     * The reward of a rewarded video.
     */
    public static class RewardItem {
        private final String name;
        private final int value;

        public RewardItem(String name, int value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return "name: " + name + ", value: " + value;
        }
    }
}
