package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.encoding.StringDecodeHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest2;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.util.RoxLog;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class UserInfoRequest implements Runnable {
    public final String userId;
    public final CommonCallback callback;
    public final RequestContext context;

    public UserInfoRequest(RequestContext context, String userId, CommonCallback callback) {
        this.context = context;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = StringDecodeHelper.decode("XQgTAUAObUcQHwkdXQ4MBwgUOkcXCQsGAR0GGg==", new StringBuilder().append(AppUtil.getVersionName()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put(StringCodec.decode("GwcQHA4UMw0BMxgc"), System.currentTimeMillis());
        params.put(StringCodec.decode("Gw08HAATOgY="), userId);
        params.put(StringCodec.decode("EQYWBhsKJjcGAwgK"), Locale.getDefault().getCountry());
        try {
            JSONObject jObj = new JSONObject();
            for (String key : params.keySet()) {
                jObj.putOpt(key, params.get(key));
            }
            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String postContent = jObj.toString();
            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headers, postContent, new UserInfoResponseListener(this));
        } catch (Exception e) {
            callback.onFailed(5901, StringCodec.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            RoxLog.logDebug(StringCodec.decode("ICY7PRwdLQ=="), StringCodec.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }

}
