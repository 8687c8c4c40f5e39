package com.prirato.base.request;

import com.prirato.base.CommonCallback;

/** The answer to a multiplied task: a TaskRewardedBean, read as TaskRewardedListener reads it. */
public class MultiplyTaskListener extends TaskRewardedListener {

    public MultiplyTaskListener(TaskRequestManager taskRequestManager, CommonCallback callback) {
        super(taskRequestManager, callback);
    }
}
