package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class SimpleResponseListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public SimpleResponseListener(UserSession userSession, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int httpCode) {
        callback.onFailed(httpCode, StringDecoder.decode("PAwXHwAKNEgAHh4="));
    }

    @Override
    public void onSuccess(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
            String errorMessage = jsonObject.optString(StringDecoder.decode("HxoE"));
            if (errorCode == 0) {
                callback.onSuccess(true);
            } else {
                callback.onFailed(errorCode, errorMessage);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, StringDecoder.decode("IggRGwpYNgYDA0wKABsMGg=="));
        }
    }
}
