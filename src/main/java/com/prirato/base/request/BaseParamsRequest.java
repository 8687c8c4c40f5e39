package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.encoding.StringDecodeHelper;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest2;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.util.RoxLog;
import com.prirato.base.codec.StringCodec;

import java.util.HashMap;

import org.json.JSONObject;

public class BaseParamsRequest implements Runnable {

    public final CommonCallback callback;

    public BaseParamsRequest(RequestContext context, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = StringDecodeHelper.decode("XQgTAUAObUcQHwkdXQ4GHDAZLxE6BQIJHQ==", new StringBuilder().append(AppUtil.getVersionName()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        try {
            JSONObject jObj = new JSONObject();
            for (String key : params.keySet()) {
                jObj.putOpt(key, params.get(key));
            }
            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String postContent = jObj.toString();
            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headers, postContent, new InitResponseListener(this));
        } catch (Exception e) {
            callback.onFailed(5901, StringCodec.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            RoxLog.logDebug(StringCodec.decode("ICY7PRwdLQ=="), StringCodec.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
