/*
 * Parses a heartbeat response body into an object holding a result code and message. It also
 * pushes the response's server timestamp into TimeCalibration as a side effect. If the body is not
 * valid JSON, the exception is printed and the partly filled object is still returned.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.util.Logger2;

import org.json.JSONObject;

public class HeartBeatResult {
    private int code;
    private String message;
    private long serverTime;

    private HeartBeatResult() {

    }

    /**
     * Returns null only for null or empty text; any other input yields an object, even when
     * parsing throws.
     */
    public static HeartBeatResult parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        HeartBeatResult loginoutResonse = new HeartBeatResult();
        try {
            JSONObject json = new JSONObject(response);

            // A missing "code" gives -1, so isSuccess is false; a missing "msg" becomes an empty
            // string.
            loginoutResonse.code = json.optInt("code", -1);
            loginoutResonse.message = json.optString("msg");
            // A missing "server_ts" reads as 0, which setServerTime ignores, so the previous sync
            // point is kept.
            TimeCalibration.setServerTime(json.optLong("server_ts"));

            Logger2.log("HeartBeatResult", "fromServer, code: " + loginoutResonse.code + ", msg: " + loginoutResonse.message);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return loginoutResonse;
    }

    /**
     * Only code 0 counts as success.
     */
    public boolean isSuccess() {
        return code == 0;
    }

    @Override
    public String toString() {
        return "LoginoutResult{" +
                "mCode=" + code +
                ", mMsg=" + message +
                ", mServerTime=" + serverTime +
                '\'' +
                '}';
    }
}
