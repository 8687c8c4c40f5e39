/*
 * Collects the parts of one bid request in a Builder and turns them into a JSONObject. build wraps
 * the builder, turning only the device into a DeviceInfo at that point. toJson reads the other
 * parts when it is called, puts each part that is present under its key, and puts every impression
 * into the "imp" array. Because the builder is kept by reference, changes made to it after build
 * still show in toJson.
 */
package com.obtador.ads.bid;

import com.obtador.ads.bid.device.DeviceInfo;
import com.obtador.ads.bid.request.api.ApiInfo;
import com.obtador.ads.bid.request.app.App;
import com.obtador.ads.bid.request.imp.Impression;
import com.obtador.ads.bid.request.user.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * OpenRTB style bid request: app, user, device, api and the impressions.
 */
public final class BidRequest {
    private final Builder builder;
    private final DeviceInfo device;

    private BidRequest(Builder builder) {
        this.builder = builder;
        // A null device builder leaves the request without a device part.
        this.device = builder.device == null ? null : new DeviceInfo(builder.device, (byte) 0);
    }

    /**
     * A random UUID string suited to the request's id; the builder's id is not filled by this, the
     * caller must set it.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A JSONException stops filling at the part that threw, and the partly filled object is still
     * returned; org.json drops a null id instead of writing it.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", builder.id);
            if (builder.app != null) {
                json.put("app", builder.app.toJson());
            }
            if (builder.user != null) {
                json.put("user", builder.user.toJson());
            }
            if (device != null) {
                json.put("device", device.toJson());
            }
            if (builder.api != null) {
                json.put("api", builder.api.toJson());
            }
            // The imp array is written even when no impression was added, as an empty array.
            JSONArray imps = new JSONArray();
            for (Impression.Builder imp : builder.impressions) {
                imps.put(imp.toJson());
            }
            json.put("imp", imps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static class Builder {
        public String id;
        App.Builder app;
        User.Builder user;
        DeviceInfo.Builder device;
        ApiInfo.Builder api;
        /**
         * Impressions keep the order they were added in, and nothing stops the same builder from
         * being added twice.
         */
        final List<Impression.Builder> impressions = new ArrayList<>();

        public Builder setApp(App.Builder app) {
            this.app = app;
            return this;
        }

        public Builder setUser(User.Builder user) {
            this.user = user;
            return this;
        }

        public Builder setDevice(DeviceInfo.Builder device) {
            this.device = device;
            return this;
        }

        public Builder setApiInfo(ApiInfo.Builder api) {
            this.api = api;
            return this;
        }

        public Builder addImpression(Impression.Builder impression) {
            impressions.add(impression);
            return this;
        }

        public BidRequest build() {
            return new BidRequest(this);
        }
    }
}
