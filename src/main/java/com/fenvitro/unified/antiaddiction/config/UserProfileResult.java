/*
 * Parses the server's user-profile response into a result code, a message, a server timestamp and,
 * on success, the total and today's online time in seconds plus an update time in milliseconds. As
 * a side effect of parsing, fromServer hands the server timestamp to TimeCalibration.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

public class UserProfileResult {

    /**
     * 0 means success; fromServer sets -1 when the key is absent.
     */
    private int code;
    private String msg;
    private long serverTime;
    private long totalOnlineTime;// unit: s
    private long todayOnlineTime;// unit: s
    private long updateTime;// unit: ms

    private UserProfileResult() {
    }

    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public long getTodayOnlineTime() {
        return todayOnlineTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "UserProfileResult{" +
                "mCode=" + code +
                ", mMsg='" + msg + '\'' +
                ", mServerTime=" + serverTime +
                ", mAllTime=" + totalOnlineTime + "s" +
                ", mTodayTime=" + todayOnlineTime + "s" +
                ", mUpdateTime=" + updateTime + "ms" +
                '}';
    }

    /**
     * Returns null only for a null or empty input. If the JSON cannot be parsed, the exception is
     * caught and an object with field defaults comes back, whose code 0 makes isSuccess true and
     * whose times are 0.
     */
    public static UserProfileResult fromServer(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        UserProfileResult userProfileResult = new UserProfileResult();

        try {
            JSONObject jsonObject = new JSONObject(result);

            userProfileResult.code = jsonObject.optInt("code", -1);
            userProfileResult.msg = jsonObject.optString("msg");
            userProfileResult.serverTime = jsonObject.optLong("server_ts");
            // Runs before the code check, so failed responses also update TimeCalibration; a
            // missing server_ts passes 0.
            TimeCalibration.setServerTime(userProfileResult.serverTime);

            // The body is read only on success; a missing body leaves all three times at 0, and
            // ConfigManager applies only values above 0.
            if (userProfileResult.code == 0) {
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    userProfileResult.totalOnlineTime = body.optLong("total_ol");
                    userProfileResult.todayOnlineTime = body.optLong("today_ol");
                    userProfileResult.updateTime = body.optLong("update_time");
                }
            }

            Logger2.debug("UserProfileResult", "fromServer, code: " + userProfileResult.code + ", msg: " + userProfileResult.msg);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return userProfileResult;
    }
}
