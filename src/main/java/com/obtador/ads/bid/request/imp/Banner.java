package com.obtador.ads.bid.request.imp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner part of an impression (also a video's companion).
 */
public final class Banner {

    public static class Builder {
        public int width;
        public int height;
        /**
         * Companion banners carry their ad type here (see Video.createCompanions).
         */
        public int adType;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("w", width).put("h", height).put("ad_type", adType);
        }
    }
}
