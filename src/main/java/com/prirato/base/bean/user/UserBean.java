package com.prirato.base.bean.user;

import org.json.JSONObject;

/** A user of the task server. */
public class UserBean {
    private String id;

    /** The user in the JSON text, null when the text is no JSON object. */
    public static UserBean fromJson(String json) {
        try {
            UserBean bean = new UserBean();
            bean.id = new JSONObject(json).optString("id");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return id;
    }
}
