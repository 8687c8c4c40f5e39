package com.tornerel.ads.core.api.model;

/**
 * The ad format of an ad unit or line item; the numbers are the server's "ad_type".
 */
public enum AdType {
    /**
     * The numbers are the server's values; changing one breaks the parsing of configs that use it.
     */
    Unknown(0, "Unknown"),
    Banner(1, "Banner"),
    Interstitial(2, "Interstitial"),
    Native(3, "Native"),
    RewardedVideo(4, "RewardedVideo"),
    FeedList(5, "FeedList"),
    MixFullScreen(6, "MixFullScreen"),
    Splash(7, "Splash"),
    MixView(8, "MixView");

    private final int type;
    private final String name;

    AdType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public static AdType from(int type) {
        for (AdType adType : values()) {
            if (adType.type == type) return adType;
        }
        // Any number not listed, such as 9 or -1, maps to Unknown, never to null.
        return Unknown;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
