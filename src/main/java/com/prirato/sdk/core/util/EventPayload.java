/*
 * Collects key-value pairs through Builder and turns them into an EventPayload whose json is a
 * copy, made by serializing and reparsing the builder's object, so later put calls leave a built
 * payload unchanged; a failed copy yields an empty object.
 */
package com.prirato.sdk.core.util;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class EventPayload {
    public JSONObject json;

    public EventPayload(Builder builder, AdsUnit adsUnit) {
        try {
            json = new JSONObject(builder.jsonRef.get().toString());
        } catch (Throwable e) {
            e.printStackTrace();
            json = new JSONObject();
        }
    }

    public static class Builder {

        public JSONObject json0 = new JSONObject();
        /**
         * json0 holds the same object strongly, so this reference stays set while the Builder is
         * reachable.
         */
        public WeakReference<JSONObject> jsonRef = new WeakReference<>(json0);

        public Builder(AdsUnit adsUnit) {
        }

        public Builder put(String key, Object value) {
            try {
                jsonRef.get().putOpt(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return this;
        }

        public EventPayload build() {
            return new EventPayload(this, null);
        }

    }

}
