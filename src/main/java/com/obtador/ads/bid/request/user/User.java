package com.obtador.ads.bid.request.user;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request's user part, from NathAdsConfiguration.
 */
public final class User {

    public static class Builder {
        public String id;
        public String birth;
        public String gender;
        public String keyword;

        public JSONObject toJson() throws JSONException {
            // A null configuration value drops its key, so the user part may be an empty object.
            return new JSONObject().put("id", id).put("birth", birth).put("gender", gender).put("keyword", keyword);
        }
    }
}
