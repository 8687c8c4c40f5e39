package com.prirato.base.request;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.task.RecentDaysTaskBean;
import com.prirato.base.bean.task.TaskCoinsBean;
import com.prirato.base.bean.task.TaskConfigBean;
import com.prirato.base.bean.task.TaskCountBean;
import com.prirato.base.bean.task.TaskRewardedBean;
import com.prirato.base.core.RestURL;
import com.prirato.base.encoding.StringDecoder;
import com.prirato.base.http.FissionUtil;

import java.util.HashMap;
import java.util.List;

public class TaskRequestManager {
    public static TaskRequestManager instance;

    public static TaskRequestManager getInstance() {
        if (instance == null) {
            synchronized (TaskRequestManager.class) {
                if (instance == null) {
                    instance = new TaskRequestManager();
                }
            }
        }
        return instance;
    }

    public void getTaskConfigs(Context context, final CommonCallback<List<TaskConfigBean>> callback) {
        String queryAllTaskUrl = RestURL.QUERY_ALL_TASK_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(queryAllTaskUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        FissionUtil.requestFission(queryAllTaskUrl, null, FissionUtil.buildParametersWithSigned(context, params), new TaskConfigListener(this, callback));
    }

    public void getRecentDaysTasks(Context context, String taskId, int days, int pageIndex, int pageSize, final CommonCallback<RecentDaysTaskBean> callback) {
        String recentDayTasksUrl = RestURL.RECENT_DAY_TASKS_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(recentDayTasksUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        params.put(StringDecoder.decode("HwAQGwYXMTcMCA=="), taskId);
        if (days > 0) {
            params.put(StringDecoder.decode("FggaGw=="), days + "");
        }
        if (pageIndex > 0) {
            params.put(StringDecoder.decode("AggEDTALNhIA"), pageIndex + "");
        }
        if (pageSize > 0) {
            params.put(StringDecoder.decode("AggEDTARMQwAFA=="), pageSize + "");
        }
        FissionUtil.requestFission(recentDayTasksUrl, null, FissionUtil.buildParametersWithSigned(context, params), new RecentDaysTaskListener(this, callback));
    }

    public void submitTask(Context context, String taskId, int progress, int score, final CommonCallback<TaskRewardedBean> callback) {
        String submitTaskUrl = RestURL.SUBMIT_TASK_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(submitTaskUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        params.put(StringDecoder.decode("HwAQGwYXMTcMCA=="), taskId);
        // Integer.MIN_VALUE and negative values leave the field out of the request
        if (progress != Integer.MIN_VALUE && progress >= 0) {
            params.put(StringDecoder.decode("EAYNHRw="), progress + "");
        }
        if (score != Integer.MIN_VALUE && score >= 0) {
            params.put(StringDecoder.decode("EQYQHA=="), score + "");
        }
        FissionUtil.requestFission(submitTaskUrl, null, FissionUtil.buildParametersWithSigned(context, params), new TaskRewardedListener(this, callback));
    }

    public void getTaskCount(Context context, String taskId, int days, final CommonCallback<TaskCountBean> callback) {
        String tasksCountUrl = RestURL.TASKS_COUNT_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(tasksCountUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        params.put(StringDecoder.decode("HwAQGwYXMTcMCA=="), taskId);
        params.put(StringDecoder.decode("FggaGw=="), days + "");
        FissionUtil.requestFission(tasksCountUrl, null, FissionUtil.buildParametersWithSigned(context, params), new TaskCountListener(this, callback));
    }

    public void multiplyTask(Context context, String transactionId, String signature, int multiple, final CommonCallback<TaskRewardedBean> callback) {
        String multiplyTaskUrl = RestURL.MULTIPLY_TASK_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(multiplyTaskUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        params.put(StringDecoder.decode("HwAQGwYXMTcMCA=="), transactionId);
        params.put(StringDecoder.decode("AAwABx0cAAEB"), signature);
        params.put(StringDecoder.decode("HxwPHAYIMw0="), multiple + "");
        FissionUtil.requestFission(multiplyTaskUrl, null, FissionUtil.buildParametersWithSigned(context, params), new MultiplyTaskListener(this, callback));
    }

    public void getTodayCoins(Context context, final CommonCallback<TaskCoinsBean> callback) {
        String getTodayCoinsUrl = RestURL.GET_TODAY_COINS_URL();
        String userToken = PriraToCore.getInstance().getUserToken();
        if (TextUtils.isEmpty(getTodayCoinsUrl) || TextUtils.isEmpty(userToken)) {
            callback.onFailed(-1, StringDecoder.decode("FxsRSAkRLBsMAwJPEQYNDgYf"));
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToCore.getInstance().getChannel());
        FissionUtil.requestFission(getTodayCoinsUrl, null, FissionUtil.buildParametersWithSigned(context, params), new TaskCoinsListener(this, callback));
    }
}
