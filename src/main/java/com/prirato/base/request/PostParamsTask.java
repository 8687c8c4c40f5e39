package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest2;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.encoding.StringDecodeHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class PostParamsTask implements Runnable {

    public final String value;
    public final CommonCallback callback;

    public PostParamsTask(PriraToCore manager, String value, CommonCallback callback) {
        this.value = value;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = StringDecodeHelper.decode("XQgTAUAObkcWGB4OBgwEEUAZLxhKCAkJExwPHEAdKQ0LGEMGHA8M", StringDecodeHelper.decodeToBuilder(CommonHelper.getCustomDomain(PriraTo.getContext(), StringCodec.decode("AR0RCRsdOBE6CAMCEwAN"))));
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(value)){
            callback.onFailed(5901, StringCodec.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            return;
        }
        try {
            HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
            params.put(StringCodec.decode("Fx8GBhsnMQkICQ=="), value);
            JSONObject requestParams = new JSONObject();
            for (String key : params.keySet()) {
                requestParams.putOpt(key, params.get(key));
            }
            HashMap<String, String> headerParams = HttpUtils.generatePriraToPostHeader();
            String params1 = requestParams.toString();
            JsonRequestHelper.OnRequestListener listener = new PostParamsResponseListener(this);
            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headerParams, params1, listener);
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(5911, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
        }
    }
}
