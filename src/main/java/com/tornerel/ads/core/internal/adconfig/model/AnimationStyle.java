package com.tornerel.ads.core.internal.adconfig.model;

import org.json.JSONObject;

/**
 * The custom style of an ad unit ("custom_style"), kept as the server gave it.
 */
public class AnimationStyle {
    private JSONObject style;

    public static AnimationStyle fromJson(JSONObject json) {
        AnimationStyle animationStyle = new AnimationStyle();
        // Kept by reference and may be null; toString() then gives "null".
        animationStyle.style = json;
        return animationStyle;
    }

    @Override
    public String toString() {
        return String.valueOf(style);
    }
}
