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

import org.json.JSONObject;

public class SignUpRequest implements Runnable {

    public final String userName;
    public final String password;
    public final String inviteCode;
    public final CommonCallback callback;

    public SignUpRequest(RequestContext context, String userName, String password, String inviteCode, CommonCallback callback) {
        this.userName = userName;
        this.password = password;
        this.inviteCode = inviteCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = StringDecodeHelper.decode("XQgTAUAObUcQHwkdXRoNG0AaNgYB", new StringBuilder().append(AppUtil.getVersionName()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        params.put(StringCodec.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        params.put(StringCodec.decode("AQcQNwYc"), userName);
        params.put(StringCodec.decode("EAANDDAMJhgA"), password);
        params.put(StringCodec.decode("EAANDDAbMAwA"), inviteCode);
        try {
            JSONObject jObj = new JSONObject();
            for (String key : params.keySet()) {
                jObj.putOpt(key, params.get(key));
            }
            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String postContent = jObj.toString();
            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headers, postContent, new SignUpResponseListener(this));
        } catch (Exception e) {
            callback.onFailed(5901, StringCodec.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            RoxLog.logDebug(StringCodec.decode("ICY7PRwdLQ=="), StringCodec.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }

}
