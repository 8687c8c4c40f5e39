package com.prirato.base.bean.user;

import org.json.JSONObject;

/** The account server's user record. */
public class ROXUserInfo {
    private String id;
    private String countryCode;

    /** The record in the JSON text, null when the text is no JSON object. */
    public static ROXUserInfo fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            ROXUserInfo info = new ROXUserInfo();
            info.id = object.optString("id");
            info.countryCode = object.optString("country_code");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
