package com.prirato.base.bean.task;

import org.json.JSONObject;

/** A result of the task server; its fields are not known from the code. */
public class TaskCoinsBean {

    /** A bean when the text is a JSON object, else null. */
    public static TaskCoinsBean fromJson(String json) {
        try {
            new JSONObject(json);
            return new TaskCoinsBean();
        } catch (Exception e) {
            return null;
        }
    }
}
