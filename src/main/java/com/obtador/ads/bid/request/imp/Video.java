/*
 * Builds the video part of an impression. The with- methods fill the default mimes and protocols,
 * and setSize copies a position and an AdSize's dimensions. createCompanions makes banners that
 * the caller stores in the public companions list. toJson writes every key even when it is unset,
 * using empty arrays for null lists and 0 for unset numbers.
 */
package com.obtador.ads.bid.request.imp;

import com.obtador.ads.core.AdSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Video part of an impression: mimes, VAST protocols, size and companion banners.
 */
public final class Video {

    public static class Builder {
        public List<Banner.Builder> companions;
        String[] mimes;
        int[] protocols;
        int pos;
        int width;
        int height;

        public Builder withDefaultMimes() {
            mimes = new String[]{"video/mp4"};
            return this;
        }

        /** VAST 2.0, 3.0 and their wrappers (OpenRTB protocol codes). */
        public Builder withDefaultProtocols() {
            protocols = new int[]{2, 3, 5, 6};
            return this;
        }

        /** One companion banner of the size for each ad type in sizes. */
        public static List<Banner.Builder> createCompanions(int[] sizes, AdSize adSize) {
            List<Banner.Builder> companions = new ArrayList<>();
            for (int adType : sizes) {
                Banner.Builder banner = new Banner.Builder();
                banner.width = adSize.getWidth();
                banner.height = adSize.getHeight();
                banner.adType = adType;
                companions.add(banner);
            }
            return companions;
        }

        /** pos: the OpenRTB ad position (0 unknown). */
        public Builder setSize(int pos, AdSize adSize) {
            this.pos = pos;
            this.width = adSize.getWidth();
            this.height = adSize.getHeight();
            return this;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject().put("w", width).put("h", height).put("pos", pos);
            json.put("mimes", mimes == null ? new JSONArray() : new JSONArray(mimes));
            JSONArray protocolArray = new JSONArray();
            if (protocols != null) {
                for (int protocol : protocols) {
                    protocolArray.put(protocol);
                }
            }
            json.put("protocols", protocolArray);
            JSONArray companionArray = new JSONArray();
            if (companions != null) {
                // If a companion's toJson throws, the loop stops and the exception goes to the
                // caller.
                for (Banner.Builder companion : companions) {
                    companionArray.put(companion.toJson());
                }
            }
            return json.put("companions", companionArray);
        }
    }
}
