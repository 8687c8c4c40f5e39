package com.prirato.strategy.normal.assets;

import com.prirato.base.roxhttp.JsonRequestHelper;

public class UserInfoListener implements JsonRequestHelper.OnRequestListener {

    public final UserInfoTask task;

    public UserInfoListener(UserInfoTask task) {
        this.task = task;
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onFail(int i) {
        this.task.callback.onFailed(5900, String.valueOf(i));
    }

    @Override // com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener
    public void onSuccess(String s) {
        StrategyUtils.deliverData(this.task.callback, s);
    }
}
