package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.util.RoxLog;

import org.json.JSONObject;

public class PostParamsResponseListener implements JsonRequestHelper.OnRequestListener {

    /**
     * 任务对象
     */
    public final PostParamsTask task;

    public PostParamsResponseListener(PostParamsTask task) {
        this.task = task;
    }

    /**
     * 接口访问失败的回调结果
     */
    @Override
    public void onFail(int code) {
        RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("AAwTBx0Mfw0TCQIbUg8CAQMdO0gGAwgKSEk=") + code);
        task.callback.onFailed(5900, String.valueOf(code));
    }

    /**
     * 接口访问成功的回调结果
     */
    @Override
    public void onSuccess(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("BgEGSB0dLB0JGEwGAUk=") + result);
                JSONObject resultObj=new JSONObject(result);
                int code=resultObj.optInt(StringCodec.decode("EQYHDQ=="));
                if(code==0){
                    JSONObject dataObj=resultObj.optJSONObject(StringCodec.decode("FggXCQ=="));
                    if(dataObj!=null){
                        task.callback.onSuccess(dataObj.optString(StringCodec.decode("Fx8GBhsnKQkJGQk="),""));
                    }else {
                        task.callback.onFailed(5910, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                    }
                }else{
                    String msg=resultObj.optString(StringCodec.decode("HwwQGw4fOg=="));
                    task.callback.onFailed(code, msg);
                }
            } else {
                task.callback.onFailed(5910, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            task.callback.onFailed(5911, StringCodec.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
        }
    }

}
