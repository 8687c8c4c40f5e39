package com.prirato.base.bean.task;

import org.json.JSONObject;

/** A result of the task server; its fields are not known from the code. */
public class RecentDaysTaskBean {

    /** A bean when the text is a JSON object, else null. */
    public static RecentDaysTaskBean fromJson(String json) {
        try {
            new JSONObject(json);
            return new RecentDaysTaskBean();
        } catch (Exception e) {
            return null;
        }
    }
}
