package com.tornerel.ads.core.api.segment;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The user segment an ad unit config targets ("segment").
 */
public class Segment {
    private long id;
    private String channel;

    private Segment() {
    }

    /**
     * The built segment has id 0 and a null channel; nothing sets them.
     */
    public static Builder Builder() {
        return new Builder();
    }

    public static Segment fromJson(JSONObject json) {
        if (json == null) return null;
        Segment segment = new Segment();
        segment.id = json.optLong("id");
        segment.channel = json.optString("channel");
        return segment;
    }

    /**
     * Takes the user's values where this segment has none.
     *
     * @param userSegment the user segment
     */
    public void mergeUserSegment(Segment userSegment) {
        // Only an empty channel is replaced; the id is never merged. A null user segment leaves
        // this one unchanged.
        if (userSegment != null && TextUtils.isEmpty(channel)) {
            channel = userSegment.channel;
        }
    }

    public long getId() {
        return id;
    }

    public String getChannel() {
        return channel;
    }

    public static class Builder {
        private final Segment segment = new Segment();

        public Segment build() {
            return segment;
        }
    }
}
