/*
 * Builds the app part of the bid request as JSON with id, name, version and bundle; org.json
 * leaves out any field that is null.
 */
package com.obtador.ads.bid.request.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request's app part.
 */
public final class App {

    public static class Builder {
        public String id;
        public String name;
        public String version;
        public String bundle;

        public JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("name", name).put("version", version).put("bundle", bundle);
        }
    }
}
