package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;

import org.json.JSONObject;

public class BooleanResponseListener implements JsonRequestHelper.OnRequestListener {
    public final PhoneVerifyRequest request;


    public BooleanResponseListener(PhoneVerifyRequest request) {
        this.request = request;
    }

    @Override
    public void onFail(int httpCode) {
        request.callback.onFailed(5900, String.valueOf(httpCode));
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);
                int errorCode = responseJson.optInt(StringCodec.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    request.callback.onSuccess(true);
                } else {
                    request.callback.onFailed(errorCode, responseJson.optString(StringCodec.decode("HxoE")));
                }
            } else {
                request.callback.onFailed(5912, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            request.callback.onFailed(5911, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
        }
    }
}
