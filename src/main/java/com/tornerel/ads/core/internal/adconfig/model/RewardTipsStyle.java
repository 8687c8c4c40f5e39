/*
 * fromJson reads the style id, tip text and white list from one JSON object; a null object or
 * absent keys leave 0, "" and an empty set, and getWhiteList returns the live set.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The tip over a rewarded video ("reward_tips_style"): style 1 a view, 2 a toast, 0 none; the networks (ids as
 * strings) whose videos get it.
 */
public class RewardTipsStyle {
    private int styleId;
    private String tipText = "";
    /**
     * A set, so a network listed twice is kept once.
     */
    private Set<String> whiteList = new HashSet<>();

    public static RewardTipsStyle fromJson(JSONObject json) {
        RewardTipsStyle tipsStyle = new RewardTipsStyle();
        if (json == null) return tipsStyle;

        tipsStyle.styleId = json.optInt("style_id");
        tipsStyle.tipText = json.optString("tip_text");
        JSONArray whiteList = json.optJSONArray("white_list");
        // The null check in the loop condition turns an absent "white_list" into an empty set;
        // entries that are not strings are stored as their text.
        for (int i = 0; whiteList != null && i < whiteList.length(); i++) {
            tipsStyle.whiteList.add(whiteList.optString(i));
        }
        return tipsStyle;
    }

    public int getStyleId() {
        return styleId;
    }

    public String getTipText() {
        return tipText;
    }

    public Set<String> getWhiteList() {
        return whiteList;
    }

    @Override
    public String toString() {
        return "styleId: " + styleId + ", tipText: " + tipText + ", whiteList: " + whiteList;
    }
}
