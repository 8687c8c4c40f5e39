/*
 * Builds and posts three real-name requests: verification, status query and user-event report.
 * Each one builds a JSON body, adds common parameters through RequestUtils, encodes it and posts
 * it with HttpClient; replies arrive in callbacks. Verification gives the parsed result to the
 * caller and, on errcode 2004, starts a forced status check in RealNameManager. A status query
 * stores the parsed result on the saved user, and an event report only logs the reply. Without a
 * network, all three show a network-error toast, and the first two also call back with null.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.DialogHelper;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtils;
import com.fenvitro.unified.antiaddiction.net.HttpClient;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.HeartBeatResult;

import org.json.JSONObject;

public class RealNameServer {

    /**
     * 发送实名认证请求
     */
    public static void sendRealNameRequest(final Context context, String name, String idNumberStr, final RealNameCallback2 onFinish) {
        Logger2.info("RealNameServer", "realName");
        if (NetworkUtils.isConnected(context)) {
            Logger2.info("RealNameServer", "Network connected");
            JSONObject body = new JSONObject();
            // A failing put is only printed; the request is still sent with whatever keys were
            // added.
            try {
                body.put("name", name);
                body.put("idNum", idNumberStr);
                body.put("aiPro", true);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            RequestUtils.addCommonParams(context, body);
            String url = RequestUtils.getRealNameVerifyUrl();
            Logger2.info("RealNameServer", "realName send request");
            HttpClient.post(url, null, RequestUtils.encodeBody(body.toString()), 5,
                    new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Logger2.info("RealNameServer", "realName finish: " + response);
                            // 保存实名请求时间
                            CacheManager.instance.saveRequestRealNameTime(context);
                            // parseServerResponse returns null for an empty body, so onFinish can
                            // receive null here as well as on errors.
                            RealNameResultImpl result = RealNameResultImpl.parseServerResponse(response);
                            Logger2.info("RealNameServer", "realName result: " + result);
                            // The caller is notified before any polling starts.
                            onFinish.onFinish(result);
                            // 2004 is the errcode parsed as processing. Passing fromError bypasses
                            // the processing check, but the interval still applies. The request
                            // time was saved just above, so if no query time exists yet the
                            // elapsed time is near zero and no query is sent.
                            if (result != null && result.getResultCode() == 2004) {
                                // 请求已提交，开始轮询
                                RealNameManager.INSTANCE.queryRealNameStatusIfNeeded(context, true);
                            }
                        }

                        @Override
                        public void onError(int statusCode) {
                            Logger2.info("RealNameServer", "realName fail, statusCode: " + statusCode);
                            // An HTTP error gives null, the same as being offline, so callers
                            // cannot tell the two apart.
                            onFinish.onFinish(null);
                        }
                    });
        } else {
            Logger2.info("RealNameServer", "Network not connected");
            DialogHelper.showToast(context, R.string.network_error);
            onFinish.onFinish(null);
        }
    }

    /**
     * 发送查询实名状态请求
     */
    public static void sendQueryRealNameStatusRequest(final Context context, final String ai, final RealNameCallback2 onFinish) {
        Logger2.info("RealNameServer", "queryRealNameStatus");
        if (NetworkUtils.isConnected(context)) {
            Logger2.info("RealNameServer", "Network connected");
            JSONObject body = new JSONObject();
            try {
                // With an empty ai, neither aiPro nor ai is sent, and the body carries only the
                // common parameters.
                if (!TextUtils.isEmpty(ai)) {
                    body.put("aiPro", true);
                    body.put("ai", ai);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            RequestUtils.addCommonParams(context, body);
            String url = RequestUtils.getRealNameQueryUrl();
            Logger2.info("RealNameServer", "queryRealNameStatus body: " + body);
            HttpClient.post(url, null, RequestUtils.encodeBody(body.toString()), 5,
                    new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            Logger2.info("RealNameServer", "queryRealNameStatus finish: " + response);
                            // 更新查询时间
                            CacheManager.instance.saveQueryRealNameTime(context);
                            // Passing ai as the fallback keeps the submission's ai in the stored
                            // result when the reply omits it, so later polls can still send it.
                            RealNameResultImpl result = RealNameResultImpl.parseFromServer(response, ai);
                            // 保存 RealNameResult
                            LocalUser user = UserManager.getUser(context);
                            // onFinish is not called on success or on HTTP error; callers see the
                            // outcome only through the saved user.
                            user.setRealNameResult(result);
                            UserManager.saveUser(context, user);
                        }

                        @Override
                        public void onError(int statusCode) {
                            // The query time is not updated on error, so the next check can query
                            // again without waiting for the interval.
                            Logger2.info("RealNameServer", "queryRealNameStatus fail, statusCode: " + statusCode);
                        }
                    });
        } else {
            Logger2.info("RealNameServer", "Network not connected");
            DialogHelper.showToast(context, R.string.network_error);
            onFinish.onFinish(null);
        }
    }

    /**
     * 上报用户事件（登录，登出）到AI
     */
    public static void sendUserEventReport(Context context, UserEvent event) {
        Logger2.info("RealNameServer", "reportUserEvent");
        // Any exception from building or posting is printed and not passed on to the caller.
        try {
            if (NetworkUtils.isConnected(context)) {
                Logger2.info("RealNameServer", "Network connected");
                JSONObject body = buildUserEventBody(event);
                RequestUtils.addCommonParams(context, body);

                String url = RequestUtils.getUserEventUrl();
                Logger2.info("RealNameServer", "reportUserEvent body: " + body);

                HttpClient.post(url, null, RequestUtils.encodeBody(body.toString()), 5,
                        new HttpClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger2.info("RealNameServer", "reportUserEvent finish: " + response);
                                // The reply is parsed as a HeartBeatResult and only logged, with
                                // no retry on failure.
                                HeartBeatResult result = HeartBeatResult.parse(response);
                                if (result != null && result.isSuccess()) {
                                    Logger2.info("RealNameServer", "reportUserEvent success: " + result);
                                } else {
                                    Logger2.error("RealNameServer", "reportUserEvent fail: " + result);
                                }
                            }

                            @Override
                            public void onError(int statusCode) {
                                Logger2.info("RealNameServer", "reportUserEvent fail, statusCode: " + statusCode);
                            }
                        });
                // Saved right after posting, before any reply and whatever the outcome. This also
                // resets the wait that queryRealNameStatusIfNeeded measures from the request time
                // when no query time exists.
                CacheManager.instance.saveRequestRealNameTime(context);
            } else {
                Logger2.info("RealNameServer", "Network not connected");
                DialogHelper.showToast(context, R.string.network_error);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the event fields to short keys. A failing put is printed, and the keys added so far are
     * still sent.
     */
    private static JSONObject buildUserEventBody(UserEvent event) {
        JSONObject content = new JSONObject();
        try {
            content.put("ts", event.time);
            content.put("eid", event.eventType);
            content.put("ut", event.userType);
            content.put("si", event.sessionId);
            // Other user types send no pi key at all.
            if (event.userType == 0) { // 实名用户才传pi
                content.put("pi", event.playerId);
            }
            content.put("di", event.deviceId);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return content;
    }
}
