package com.prirato.strategy.normal.bean;

import org.json.JSONObject;

/** One piggy bank as the strategy server sends it; no parser in the tree names its fields, so it keeps the JSON. */
public class PiggyBank {
    public JSONObject json;

    public static PiggyBank fromJson(String s) {
        try {
            PiggyBank bank = new PiggyBank();
            bank.json = new JSONObject(s);
            return bank;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
