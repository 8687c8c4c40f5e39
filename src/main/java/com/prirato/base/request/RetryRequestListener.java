package com.prirato.base.request;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.util.RoxLog;

import org.json.JSONObject;

public class RetryRequestListener implements JsonRequestHelper.OnRequestListener {

    public final PriraToCore manager;
    /**
     * 上报失败的数据
     */
    public final String data;
    /**
     * 失败数据存储key
     */
    public final String key;

    public RetryRequestListener(PriraToCore manager, String data, String key) {
        this.manager = manager;
        this.data = data;
        this.key = key;
    }

    /**
     * 接口访问失败的回调结果
     */
    @Override
    public void onFail(int code) {
        RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("AAwTBx0Mfw0TCQIbUg8CAQMdO0gGAwgKSEk=") + code);
        manager.reportWithRetry(data);
    }

    /**
     * 接口访问成功的回调结果
     */
    @Override
    public void onSuccess(String result) {
        try {
            if(!TextUtils.isEmpty(result)) {
                RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("BgEGSB0dLB0JGEwGAUk=")+result);
                JSONObject resultObj=new JSONObject(result);
                int code=resultObj.optInt(StringCodec.decode("EQYHDQ=="));
                if(code==0){
                    RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("AAwTBx0Mfw0TCQIbUhoWCwwdLBtFVkw=")+data);
                    if(manager.syncedRetryMap.containsKey(key)){
                        manager.syncedRetryMap.remove(key);
                    }
                }else{
                    String msg=resultObj.optString(StringCodec.decode("HwwQGw4fOg=="));
                    RoxLog.logDebug(StringCodec.decode("AAwTBx0M"), StringCodec.decode("AAwTBx0Mfw0TCQIbUg8CAQMdO0gICR8cEw4GUk8=")+msg);
                    manager.reportWithRetry(data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
