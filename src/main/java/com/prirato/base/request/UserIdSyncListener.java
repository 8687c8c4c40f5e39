package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.UserBean;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class UserIdSyncListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;
    public final UserSession userSession;

    public UserIdSyncListener(UserSession userSession, CommonCallback callback) {
        this.userSession = userSession;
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
                JSONObject dataJsonObject = jsonObject.optJSONObject(StringDecoder.decode("FggXCQ=="));
                UserBean userBean = UserBean.fromJson(dataJsonObject.toString());
                if (userBean != null) {
                    callback.onSuccess(userBean);
                    userSession.userId = userBean.getId();
                    PriraTo.setUserId(userSession.userId);
                } else {
                    callback.onFailed(-1, StringDecoder.decode("IggRGwpYOhoXAx4="));
                }
            } else {
                callback.onFailed(errorCode, errorMessage);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, StringDecoder.decode("IggRGwpYNgYDA0wKABsMGg=="));
        }
    }
}
