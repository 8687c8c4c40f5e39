package com.prirato.strategy.normal.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The user's assets: the A/B test id and group, the stock of assets and the withdraw records. */
public class NormalAssetsInfo {
    private int abId;
    private String abGroup;
    private List<Object> assetStockList;
    private List<Object> withdrawRecords;

    /** Returns null when the text is no JSON object. */
    public static NormalAssetsInfo fromJson(String s) {
        try {
            JSONObject json = new JSONObject(s);
            NormalAssetsInfo info = new NormalAssetsInfo();
            info.abId = json.optInt("ab_id");
            info.abGroup = json.optString("ab_group");
            info.assetStockList = toList(json.optJSONArray("asset_stock_list"));
            info.withdrawRecords = toList(json.optJSONArray("withdraw_records"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<Object> toList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    public int getAbId() {
        return abId;
    }

    public String getAbGroup() {
        return abGroup;
    }

    public List<Object> getAssetStockList() {
        return assetStockList;
    }

    public List<Object> getWithdrawRecords() {
        return withdrawRecords;
    }
}
