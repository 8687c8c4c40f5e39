/*
 * Runs real-name verification for the SDK: it opens the verification screen or sends a name and ID
 * number to the server, then passes the outcome to a single stored callback. The singleton keeps
 * only the latest callback, so each startRealNameActivity or verifyRealName call replaces the
 * previous one, and onRealNameResult notifies only that latest caller. Status polling reads the
 * saved user's result and the cached request and query timestamps. It contacts the server only
 * when the result is processing or the caller forces it, and only after the configured interval
 * has passed. Login and logout events go to the server unless the config turns them off.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.config.TimeLimitConfig;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.IdNumberChecker;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

/**
 * 实名认证管理器：请求实名认证，查询实名状态，发送用户事件（登录，登出）到AI
 */
public class RealNameManager {

    /**
     * The shared instance: the constructor is private, so every caller reaches the manager through
     * this field.
     */
    public static RealNameManager INSTANCE = new RealNameManager();

    /**
     * Callback for the flow in progress, read by onRealNameResult; null until the first start or
     * verify call, then overwritten by each later one.
     */
    private RealNameCallback2 callback;

    private RealNameManager() {
    }

    /**
     * 启动实名界面
     */
    public void startRealNameActivity(final Context context, final int requestCode, RealNameCallback2 onFinish) {
        Logger2.info("RealNameManager", "realName");
        // Stored before the screen launches so that a result later handed to onRealNameResult
        // reaches this caller.
        callback = onFinish;
        RealNameActivity.start(context, requestCode);
    }

    /**
     * 实名信息提交到服务器认证
     */
    public void verifyRealName(Context context, String name, String idNumber, RealNameCallback2 onFinish) {
        Logger2.info("RealNameManager", "verifyRealName");
        callback = onFinish;
        // The server reply goes through onRealNameResult instead of straight to onFinish, so
        // whichever callback is stored when the reply arrives receives it. The result is null when
        // offline or on an HTTP error.
        RealNameServer.sendRealNameRequest(context, name, idNumber, new RealNameCallback2() {
            @Override
            public void onFinish(RealNameResultImpl result) {
                onRealNameResult(result);
            }
        });
    }

    /**
     * 本地校验实名信息：验证姓名和身份证是否合法
     *
     * @return 校验通过返回""，否则返回以弹窗显示的文字描述
     */
    public static String localCheckNameAndIdNumber(Context context, String name, String idNumber) {
        Logger2.info("RealNameManager", "localCheckNameAndIdNumber");
        // Null, empty and one-character names are rejected here. Because the name check runs
        // first, a bad name and a bad ID number together return only the name message.
        if (TextUtils.isEmpty(name) || name.length() < 2) {
            Logger2.info("RealNameManager", "name invalid");
            return context.getString(R.string.realname_name_invalid);
        }
        if (!IdNumberChecker.isValid(idNumber)) {
            Logger2.info("RealNameManager", "isNumber invalid");
            return context.getString(R.string.realname_idNumber_invalid);
        }
        // An empty string means both checks passed; callers test for empty, not for null.
        return "";
    }

    /**
     * 更新实名结果
     */
    public void onRealNameResult(RealNameResultImpl result) {
        // With no callback registered, the result is dropped.
        if (callback != null) {
            callback.onFinish(result);
        }
    }

    /**
     * 查询实名状态
     * 仅在实名处理中或强制查询时，且距上次请求/查询超过配置的间隔时查询
     */
    public void queryRealNameStatusIfNeeded(Context context, boolean fromError) {
        Logger2.info("RealNameManager",
                "queryRealNameStatus, currentTime: " + TimeCalibration.getCalibratedTime());
        LocalUser user = UserManager.getUser(context);
        final TimeLimitConfig timeLimitConfig = ConfigManager.INSTANCE.getConfig();
        // The query branch is entered only when the stored status is processing or fromError
        // forces it. When real-name is disabled, isProcessing returns false, so only forced calls
        // get through.
        if (!user.getRealNameResult().isProcessing() && !fromError) {
            Logger2.info("RealNameManager", "RealNameResult is not processing");
        } else {
            // RealNameResult isProcessing
            Logger2.info("RealNameManager", "RealNameResult isProcessing");
            long requestTime = CacheManager.instance.getRealNameRequestTime(context);
            long queryTime = CacheManager.instance.getRealNameQueryTime(context);
            Logger2.info("RealNameManager", "requestTime: " + requestTime + ", queryTime: " + queryTime);
            // A query time of zero means no query has been saved, so the wait is measured from the
            // last request time. The division by 1000 and 3600 in the logs shows these times are
            // milliseconds. Example: a request saved 30 hours ago gives 30h, and if the interval
            // is 24 hours in milliseconds, 30h is at least that, so a query is sent.
            if (queryTime == 0) {
                Logger2.info("RealNameManager", "Query RealName Status, don't query before");
                long passRequestTime = TimeCalibration.getCalibratedTime() - requestTime;
                Logger2.info("RealNameManager", "passRequestTime: " + passRequestTime / 1000 / 3600 + "h");
                if (passRequestTime >= timeLimitConfig.getRealNameQueryInterval()) {
                    Logger2.info("RealNameManager",
                            "Query RealName Status, pass request time >= 24h, need query");
                    // The ai from the stored result identifies the pending submission in the query
                    // body.
                    queryRealNameStatusImpl(context, user.getRealNameResult().getAi());
                } else {
                    Logger2.info("RealNameManager",
                            "Query RealName Status, pass request time < 24h, don't query");
                }
            } else {
                Logger2.info("RealNameManager", "Query RealName Status, has query before");
                // After any saved query, the interval counts from that query, so repeated calls
                // within the interval send nothing.
                long passQueryTime = TimeCalibration.getCalibratedTime() - queryTime;
                Logger2.info("RealNameManager", "passQueryTime: " + passQueryTime / 1000 / 3600 + "h");
                if (passQueryTime >= timeLimitConfig.getRealNameQueryInterval()) {
                    Logger2.info("RealNameManager",
                            "Query RealName Status, pass query time >= 24h, need query");
                    queryRealNameStatusImpl(context, user.getRealNameResult().getAi());
                } else {
                    Logger2.info("RealNameManager",
                            "Query RealName Status, pass query time < 24h, don't query");
                }
            }
        }
    }

    private void queryRealNameStatusImpl(final Context context, String ai) {
        Logger2.info("RealNameManager", "queryRealNameStatusImpl");
        // When offline, the server method calls this callback with null, which is only logged.
        // After a successful response, the server method saves the result and the query time
        // itself.
        RealNameServer.sendQueryRealNameStatusRequest(context, ai, new RealNameCallback2() {
            @Override
            public void onFinish(RealNameResultImpl result) {
                if (result != null) {
                    Logger2.info("RealNameManager", "Query RealName onFinish: " + result.toJsonString());
                    LocalUser user = UserManager.getUser(context);
                    user.setRealNameResult(result);
                    Logger2.info("RealNameManager", "update User and save QueryRealNameTime");
                    UserManager.saveUser(context, user);
                    CacheManager.instance.saveQueryRealNameTime(context);
                } else {
                    Logger2.info("RealNameManager", "Query RealName onFinish: RealNameResult is null");
                }
            }
        });
    }

    /**
     * 上报用户事件（登录，登出）到AI
     */
    public void reportUserEvent(Context context, UserEvent event) {
        // 关闭了登录登出上报，直接返回
        if (!ConfigManager.INSTANCE.getConfig().isEnableTimeLimitLoginOut()) {
            // With reporting disabled in the config, the method returns here and nothing is sent
            // or cached.
            Logger2.info("RealNameManager", "Disable TimeLimit LoginOut");
            return;
        }
        Logger2.info("RealNameManager", "reportUserEvent: " + event);
        // The network check, the offline toast and the saving of the request time all happen
        // inside this call.
        RealNameServer.sendUserEventReport(context, event);
    }
}
