/*
 * Models the current player as a name, an ID number and a real-name result, and derives tourist,
 * adult and child status and age from them. Age comes from the birth date inside an 18-character
 * ID number. It is measured against TimeCalibration's time rather than the raw device clock. The
 * user round-trips through a JSON string, with the real-name result nested as its own JSON string.
 */
package com.fenvitro.unified.antiaddiction.core.data.user;

import android.content.Context;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameResultImpl;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * 本地用户：姓名、身份证号、实名结果。
 * 实名未成功（或没有身份证号）为游客；否则按身份证上的出生日期，未满 18 岁为未成年人。
 */
public class LocalUser implements User {
    private String name = "";
    private String idNumber = "";
    /**
     * Starts from the result parsed from an empty string; isTourist reads it for a user who has
     * not been verified.
     */
    private RealNameResultImpl realNameResult = RealNameResultImpl.fromJsonString("");

    @Override
    public boolean isAdult() {
        // Adult and child both exclude tourists and split on the same age, so a non-tourist is
        // exactly one of the two.
        return !isTourist() && getAge() >= 18;
    }

    @Override
    public boolean isChild() {
        return !isTourist() && getAge() < 18;
    }

    @Override
    public boolean isTourist() {
        // A successful verification with an empty ID number still counts as a tourist.
        return !realNameResult.isSuccess() || TextUtils.isEmpty(idNumber);
    }

    /**
     * 周岁年龄，取自身份证号的出生日期；没有身份证号时为 0
     */
    @Override
    public int getAge() {
        // Only 18-character numbers are parsed; any other length, including empty or null, gives
        // age 0.
        if (idNumber == null || idNumber.length() != 18) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(TimeCalibration.getCalibratedTime());
        try {
            // Characters 6 to 9 hold the birth year, and characters 10 to 13 hold the month and
            // day as MMDD.
            int year = Integer.parseInt(idNumber.substring(6, 10));
            int monthDay = Integer.parseInt(idNumber.substring(10, 14));
            int nowMonthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            // Takes one year off when this year's birthday has not come yet. For example, birth
            // MMDD 0615 checked on month 6 day 14 gives nowMonthDay 614 < 615, so the year
            // difference minus one. A birth year in the future clamps to 0.
            return Math.max(0, now.get(Calendar.YEAR) - year - (nowMonthDay < monthDay ? 1 : 0));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public RealNameResultImpl getRealNameResult() {
        return realNameResult;
    }

    public void setRealNameResult(RealNameResultImpl realNameResult) {
        this.realNameResult = realNameResult;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("id_number", idNumber);
            json.put("real_name_result", realNameResult.toJsonString());
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static LocalUser fromJson(Context context, String json) {
        LocalUser user = new LocalUser();
        // A null or empty string keeps all defaults. A parse failure keeps defaults for every
        // field not yet read. Such a user loads as a tourist because the ID number stays empty.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject root = new JSONObject(json);
                user.name = root.optString("name");
                // optString returns "" for a missing key, so absent fields stay empty rather than
                // null.
                user.idNumber = root.optString("id_number");
                user.realNameResult = RealNameResultImpl.fromJsonString(root.optString("real_name_result"));
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    @Override
    public String toString() {
        // The ID number is printed only as *** or empty, but the derived age is still shown.
        return "LocalUser{" +
                "name='" + name + '\'' +
                ", idNumber='" + (TextUtils.isEmpty(idNumber) ? "" : "***") + '\'' +
                ", age=" + getAge() +
                ", realNameResult=" + realNameResult +
                '}';
    }
}
