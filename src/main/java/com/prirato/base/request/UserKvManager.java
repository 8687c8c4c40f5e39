package com.prirato.base.request;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.core.RestURL;
import com.prirato.base.http.FissionUtil;
import com.prirato.base.codec.StringCodec;

import java.util.HashMap;

public class UserKvManager {

    public static UserKvManager instance;

    public static UserKvManager getInstance() {
        if (instance == null) {
            synchronized (UserKvManager.class) {
                if (instance == null) {
                    instance = new UserKvManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取用户的key-value
     */
    public void fetchUserKv(Context context, String key, CommonCallback<String> callback) {
        String url = RestURL.GET_USER_KV_URL_2();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringCodec.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put(StringCodec.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        keyValue.put(StringCodec.decode("GQwa"), key);
        HashMap<String, String> params = FissionUtil.buildParametersWithSigned(context, keyValue);
        FissionUtil.requestFission(url, null, params, new StringResultListener(this, callback));
    }

    /**
     * 保存数据到服务端
     */
    public void storeUserKv(Context context, String key, String value, CommonCallback<Boolean> callback) {
        String url = RestURL.STORE_USER_KV_URL_2();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringCodec.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }
        HashMap<String, String> keyValue = new HashMap<>();
        keyValue.put(StringCodec.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        keyValue.put(StringCodec.decode("GQwa"), key);
        keyValue.put(StringCodec.decode("BAgPHQo="), value);
        HashMap<String, String> params = FissionUtil.buildParametersWithSigned(context, keyValue);
        FissionUtil.requestFission(url, null, params, new BooleanResultListener(this, callback));
    }
}
