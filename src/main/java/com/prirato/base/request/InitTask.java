package com.prirato.base.request;

import android.content.Context;

import com.prirato.base.CommonCallback;

/**
 * The init request at each launch (BaseParamsRequest, answered by InitResponseListener). Its end, either way,
 * ends the init: the init callback, which has no failure call, hears it once.
 */
public class InitTask implements Runnable {
    public final PriraToCore manager;

    public InitTask(PriraToCore manager, Context context) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new BaseParamsRequest(null, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
                finish();
            }
        }).run();
    }

    private void finish() {
        if (!manager.initialized) {
            manager.initialized = true;
            manager.initCallback.onSuccess();
        }
    }
}
