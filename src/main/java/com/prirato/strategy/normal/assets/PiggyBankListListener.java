package com.prirato.strategy.normal.assets;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.bean.PiggyBank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PiggyBankListListener implements JsonRequestHelper.OnRequestListener {

    public final FetchPiggyBanksTask task;

    public PiggyBankListListener(FetchPiggyBanksTask task) {
        this.task = task;
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onFail(int i) {
        this.task.callback.onFailed(5900, String.valueOf(i));
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onSuccess(String s) {
        try {
            if (!TextUtils.isEmpty(s)) {
                LogUtil.d(StringFog.decrypt("IR0RCRsdFRAhCRwd"), StringFog.decrypt("BgEGSB0dARwPHE8RAUk=") + s);
                JSONObject jsonObject = new JSONObject(s);
                int optInt = jsonObject.optInt(StringFog.decrypt("EQYHDQ=="));
                if (optInt == 0) {
                    JSONObject data = jsonObject.optJSONObject(StringFog.decrypt("FggXCQ=="));
                    List<PiggyBank> arrayList = new ArrayList<>();
                    JSONArray jsonArray = data.optJSONArray(StringFog.decrypt("AgAEDxYnEAgNAw=="));
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList.add(PiggyBank.fromJson(jsonArray.getJSONObject(i).toString()));
                        }
                    }
                    this.task.callback.onSuccess(arrayList);
                } else {
                    this.task.callback.onFailed(optInt, jsonObject.optString(StringFog.decrypt("HwwQGw4fFw==")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.task.callback.onFailed(5911, StringFog.decrypt("AQwRHgoKUhsGGx8XHBoGSB8ZABoGSAoKAAYR"));
        }
    }
}
