/*
 * Builds one impression's JSON. The tag id and the bid floor are always written; the banner and
 * the video are written only when set.
 */
package com.obtador.ads.bid.request.imp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One impression of the request: a banner and, for large sizes, a video.
 */
public final class Impression {

    public static class Builder {
        public String tagId;
        public float bidFloor;
        Banner.Builder banner;
        Video.Builder video;

        public Builder setBanner(Banner.Builder banner) {
            this.banner = banner;
            return this;
        }

        public Builder setVideo(Video.Builder video) {
            this.video = video;
            return this;
        }

        public JSONObject toJson() throws JSONException {
            // The float floor is written as a double, so its float rounding shows, e.g. 0.1f
            // becomes 0.10000000149011612 in the JSON.
            JSONObject json = new JSONObject().put("tagid", tagId).put("bidfloor", (double) bidFloor);
            if (banner != null) {
                json.put("banner", banner.toJson());
            }
            if (video != null) {
                json.put("video", video.toJson());
            }
            return json;
        }
    }
}
