package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.task.TaskCoinsBean;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class TaskCoinsListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public TaskCoinsListener(TaskRequestManager taskRequestManager, CommonCallback callback) {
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
                TaskCoinsBean taskCoinsBean = TaskCoinsBean.fromJson(dataJsonObject.toString());
                if (taskCoinsBean != null) {
                    callback.onSuccess(taskCoinsBean);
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
