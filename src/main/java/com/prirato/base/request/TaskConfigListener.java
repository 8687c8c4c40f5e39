package com.prirato.base.request;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.task.TaskConfigBean;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskConfigListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public TaskConfigListener(TaskRequestManager taskRequestManager, CommonCallback callback) {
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
                JSONArray dataJsonArray = jsonObject.optJSONArray(StringDecoder.decode("FggXCQ=="));
                List<TaskConfigBean> taskConfigBeanList = new ArrayList<>();
                if (dataJsonArray != null) {
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        taskConfigBeanList.add(TaskConfigBean.fromJson(dataJsonArray.getJSONObject(i).toString()));
                    }
                }
                callback.onSuccess(taskConfigBeanList);
            } else {
                callback.onFailed(errorCode, errorMessage);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(-1, StringDecoder.decode("IggRGwpYNgYDA0wKABsMGg=="));
        }
    }
}
