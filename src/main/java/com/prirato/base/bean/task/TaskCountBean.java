package com.prirato.base.bean.task;

import org.json.JSONObject;

/** A result of the task server; its fields are not known from the code. */
public class TaskCountBean {

    /** A bean when the text is a JSON object, else null. */
    public static TaskCountBean fromJson(String json) {
        try {
            new JSONObject(json);
            return new TaskCountBean();
        } catch (Exception e) {
            return null;
        }
    }
}
