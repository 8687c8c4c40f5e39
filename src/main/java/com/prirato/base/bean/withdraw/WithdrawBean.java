package com.prirato.base.bean.withdraw;

import org.json.JSONObject;

/** A result of the withdraw server; its fields are not known from the code. */
public class WithdrawBean {

    /** A bean when the text is a JSON object, else null. */
    public static WithdrawBean fromJson(String json) {
        try {
            new JSONObject(json);
            return new WithdrawBean();
        } catch (Exception e) {
            return null;
        }
    }
}
