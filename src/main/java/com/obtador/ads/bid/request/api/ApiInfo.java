/*
 * Gives the request's api part as JSON with the single key "version"; a null version leaves the
 * object empty.
 */
package com.obtador.ads.bid.request.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request's api part.
 */
public final class ApiInfo {

    public static class Builder {
        public String version;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("version", version);
        }
    }
}
