package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;

import org.json.JSONObject;

public class StringResultListener implements JsonRequestHelper.OnRequestListener {

    public final CommonCallback callback;

    public StringResultListener(UserKvManager manager, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int code) {
        callback.onFailed(code, StringCodec.decode("PAwXHwAKNEgAHh4="));

    }

    @Override
    public void onSuccess(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            int code = resultObj.optInt(StringCodec.decode("EQYHDQ=="));
            if (code == 0) {
                JSONObject dataObj = resultObj.optJSONObject(StringCodec.decode("FggXCQ=="));
                String kv = dataObj.optString(StringCodec.decode("BAgPHQo="), "");
                callback.onSuccess(kv);
            } else {
                String msg = resultObj.optString(StringCodec.decode("HxoE"));
                callback.onFailed(code, msg);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, StringCodec.decode("IggRGwpYNgYDA0wKABsMGg=="));
        }
    }
}
