package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;

import org.json.JSONObject;

public class UserInfoQueryResponseListener implements JsonRequestHelper.OnRequestListener {
    public final UserInfoQueryRequest task;

    public UserInfoQueryResponseListener(UserInfoQueryRequest task) {
        this.task = task;
    }

    @Override
    public void onFail(int httpCode) {
        task.callback.onFailed(5900, String.valueOf(httpCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int errorCode = responseJson.optInt(StringCodec.decode("EQYHDQ=="));
                if (errorCode != 0) {
                    task.callback.onFailed(errorCode, responseJson.optString(StringCodec.decode("HxoE")));
                    return;
                }
                String userString = responseJson.optString(StringCodec.decode("FggXCQ=="));

                ROXUserInfo userInfo = ROXUserInfo.fromJson(userString);
                if (userInfo != null) {
                    task.callback.onSuccess(userInfo);
                    task.context.saveUserId(userInfo.getId());
                    String countryCode = userInfo.getCountryCode();
                    PriraToCore.getInstance().storeStoredUserId(countryCode);
                } else {
                    task.callback.onFailed(5910, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                }
            } else {
                task.callback.onFailed(5912, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.callback.onFailed(5911, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
        }
    }
}
