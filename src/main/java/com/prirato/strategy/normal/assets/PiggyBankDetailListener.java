package com.prirato.strategy.normal.assets;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.bean.PiggyBank;

import org.json.JSONObject;

public class PiggyBankDetailListener implements JsonRequestHelper.OnRequestListener {

    public final FetchPiggyBankTask task;

    public PiggyBankDetailListener(FetchPiggyBankTask task) {
        this.task = task;
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onFail(int i) {
        this.task.callback.onFailed(5900, String.valueOf(i));
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onSuccess(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int optInt = jsonObject.optInt(StringFog.decrypt("EQYHDQ=="));
            if (optInt == 0) {
                this.task.callback.onSuccess(PiggyBank.fromJson(jsonObject.optJSONObject(StringFog.decrypt("FggXCQ==")).toString()));
            } else {
                this.task.callback.onFailed(optInt, jsonObject.optString(StringFog.decrypt("HwwQGw4fFw==")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.task.callback.onFailed(5911, StringFog.decrypt("AQwRHgoKUhsGGx8XHBoGSB8ZABoGSAoKAAYR"));
        }
    }
}
