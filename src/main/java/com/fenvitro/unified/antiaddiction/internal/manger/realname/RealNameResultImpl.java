/*
 * Holds one real-name verification outcome and converts it between three forms: the server's
 * response JSON, a flat JSON string for local storage, and the status checks of the RealNameResult
 * interface. Status values are 0 success, 1 processing, 2 fail and -1 not yet requested. Each
 * status check first reads the config: when real-name is disabled, isSuccess returns true and the
 * other three return false, whatever the stored status. Parsing a server response whose outer code
 * is 0 also passes the server timestamp to TimeCalibration.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.realname;

import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

/**
 * 实名认证结果
 */
public class RealNameResultImpl implements RealNameResult {
    /**
     * 0: 成功，1：处理中，2：失败，-1:暂未发起请求
     */
    private int status;
    /**
     * 错误码
     */
    private int resultCode;
    /**
     * 错误信息
     */
    private String resultMsg;
    /**
     * 玩家标识符
     */
    private String playerId;
    /**
     * 实名认证请求返回的ai
     */
    private String ai;

    /**
     * 空对象
     */
    private RealNameResultImpl() {
        // Both parsers start from this object, so any field missing from their input keeps these
        // "not requested" defaults.
        status = -1;
        resultCode = -1;
        resultMsg = "";
        playerId = "";
        ai = "";
    }

    /**
     * Sets only status and message. resultCode takes Java's default of 0, and playerId and ai stay
     * null, unlike the -1 and empty strings of the private constructor.
     */
    public RealNameResultImpl(int status, String resultMsg) {
        this.status = status;
        this.resultMsg = resultMsg;
    }

    public String getAi() {
        return ai;
    }

    /**
     * json string
     */
    public String toJsonString() {
        // Uses the same five keys that fromJsonString reads back, so a stored result can be
        // restored from this string.
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("result_code", resultCode);
            json.put("result_msg", resultMsg);
            json.put("player_id", playerId);
            json.put("ai", ai);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * 实名认证失败
     */
    @Override
    public boolean isFail() {
        // When real-name is disabled, a stored fail status is never reported.
        if (!isEnabled()) {
            return false;
        }
        return status == 2;
    }

    /**
     * 实名认证初始状态
     */
    @Override
    public boolean isInitial() {
        if (!isEnabled()) {
            return false;
        }
        return status == -1;
    }

    /**
     * 实名认证正在验证中
     */
    @Override
    public boolean isProcessing() {
        if (!isEnabled()) {
            return false;
        }
        return status == 1;
    }

    /**
     * 实名认证成功
     */
    @Override
    public boolean isSuccess() {
        // When real-name is disabled, every user is reported as verified, even one with status -1
        // or 2.
        if (!isEnabled()) {
            return true;
        }
        return status == 0;
    }

    @Override
    public String toString() {
        // Any status other than 0, 1 or 2 prints as Initial, including values the server sends
        // that are not in that range.
        return "RealNameResult{" +
                "mStatus=" + (status == 0 ? "Success" :
                    (status == 1 ? "Processing" : (status == 2 ? "Fail" : "Initial"))) +
                ", mResultCode=" + resultCode +
                ", mResultMsg='" + resultMsg + '\'' +
                ", mPlayerId='" + playerId + '\'' +
                ", mAI='" + ai + '\'' +
                '}';
    }

    /**
     * 是否开启实名认证；关闭时视为认证成功
     */
    private boolean isEnabled() {
        return ConfigManager.INSTANCE.getConfig().isEnableRealName();
    }

    /**
     * 从服务器返回解析实名结果
     */
    public static RealNameResultImpl parseServerResponse(String response) {
        // With an empty fallback, ai stays empty unless the response supplies one.
        return parseFromServer(response, "");
    }

    public static RealNameResultImpl parseFromServer(String response, String ai) {
        // An empty or null response returns null. A response that fails to parse instead returns
        // the default object with status -1.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        RealNameResultImpl result = new RealNameResultImpl();
        try {
            JSONObject root = new JSONObject(response);
            int code = root.optInt("code", -1);
            String msg = root.optString("msg");
            // A non-zero outer code leaves every field at its default, so the result reads as
            // initial, and only the code and message are logged.
            if (0 == code) {
                long serverTime = root.optLong("server_ts");
                // optLong returns 0 when server_ts is missing, and that 0 is still passed to
                // TimeCalibration.
                TimeCalibration.setServerTime(serverTime);
                JSONObject body = root.optJSONObject("body");
                if (body != null) {
                    // optInt returns 0 for a missing errcode, and 0 is the success branch below.
                    result.resultCode = body.optInt("errcode");
                    result.resultMsg = body.optString("errmsg");
                    JSONObject data = body.optJSONObject("data");
                    if (data != null) {
                        result.ai = data.optString("ai");
                        // Falls back to the caller's ai when the reply has no ai or an empty one.
                        if (TextUtils.isEmpty(result.ai)) {
                            result.ai = ai;
                        }
                        // Maps errcode to status: 0 takes status and pi from data.result, 2004
                        // becomes processing (1), and any other value becomes fail (2). Because
                        // optInt defaults to 0, a result object with no status key parses as
                        // success. Without a data object, status stays -1 even though errcode was
                        // read.
                        if (0 == result.resultCode) {
                            JSONObject resultJson = data.optJSONObject("result");
                            if (resultJson != null) {
                                result.status = resultJson.optInt("status");
                                result.playerId = resultJson.optString("pi");
                            }
                        } else if (2004 == result.resultCode) {
                            result.status = 1;
                        } else {
                            result.status = 2;
                        }
                    }
                }
            }
            Logger2.info("RealNameResult", "fromServer, code: " + code + ", msg: " + msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * json string 字符串转对象
     */
    public static RealNameResultImpl fromJsonString(String jsonString) {
        // Never returns null: empty input gives the initial object, and missing status or
        // result_code keys default to -1.
        RealNameResultImpl result = new RealNameResultImpl();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject root = new JSONObject(jsonString);
                result.status = root.optInt("status", -1);
                result.resultCode = root.optInt("result_code", -1);
                result.resultMsg = root.optString("result_msg");
                result.playerId = root.optString("player_id");
                result.ai = root.optString("ai");
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
