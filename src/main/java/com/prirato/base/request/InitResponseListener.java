package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

/** The answer to BaseParamsRequest: the callback gets the answer's data object as JSON text. */
public class InitResponseListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public InitResponseListener(BaseParamsRequest request) {
        this(request.callback);
    }

    InitResponseListener(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int httpCode) {
        callback.onFailed(5900, String.valueOf(httpCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int errorCode = responseJson.optInt(StringCodec.decode("EQYHDQ=="));
                if (errorCode != 0) {
                    callback.onFailed(errorCode, responseJson.optString(StringCodec.decode("HxoE")));
                    return;
                }
                JSONObject dataObj = responseJson.optJSONObject(StringCodec.decode("FggXCQ=="));
                if (dataObj != null) {
                    callback.onSuccess(dataObj.toString());
                } else {
                    callback.onFailed(5910, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                }
            } else {
                callback.onFailed(5912, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(5911, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
        }
    }
}
