package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.user.UserBean;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public UserListListener(UserSession userSession, CommonCallback callback) {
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
                JSONArray dataJsonObject = jsonObject.optJSONArray(StringDecoder.decode("FggXCQ=="));
                List<UserBean> userBeanList = new ArrayList<>();
                if (dataJsonObject != null) {
                    int length = dataJsonObject.length();
                    for (int i = 0; i < length; i++) {
                        UserBean userBean = UserBean.fromJson(dataJsonObject.getJSONObject(i).toString());
                        userBeanList.add(userBean);
                    }
                }
                callback.onSuccess(userBeanList);
            } else {
                callback.onFailed(errorCode, errorMessage);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, StringDecoder.decode("IggRGwpYNgYDA0wKABsMGg=="));
        }
    }
}
