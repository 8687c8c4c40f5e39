/*
 * Holds the anti-addiction limits from the server: switches for real-name checks and for the
 * time-limit dialog, heartbeat and logout; intervals and durations in milliseconds; a child play
 * window; and a holiday list kept as text. parse turns a raw response into an instance, taking
 * each field from the response body and falling back field by field to DEFAULT. It returns DEFAULT
 * itself when the string is empty, the code is not zero, or the body is absent. Instances come
 * only from parse and the static block, and the fields have no setters, so other classes can only
 * read them.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.util.Logger2;

import org.json.JSONObject;

public class TimeLimitConfig {

    /**
     * Shared fallback; every fallback path returns this same object rather than a copy.
     */
    public static TimeLimitConfig DEFAULT = new TimeLimitConfig();

    static {
        DEFAULT.enableRealName = false;
        // Day length in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
        DEFAULT.realNameQueryInterval = 24 * 60 * 60 * 1000L;
        DEFAULT.enableTimeLimitDialog = false;
        DEFAULT.enableTimeLimitHeartBeat = false;
        DEFAULT.enableTimeLimitLoginOut = false;
        // Ten minutes, 600,000 ms.
        DEFAULT.timeBeforeTimeLimitTip = 10 * 60 * 1000L;
        DEFAULT.touristPlayDuration = 0;
        // Fifteen days: 15 * 86,400,000 = 1,296,000,000 ms.
        DEFAULT.touristRepeatPlayInterval = 15 * 24 * 60 * 60 * 1000L;
        // Twenty hours in milliseconds, 72,000,000; the end value below is twenty-one hours,
        // 75,600,000, so the default window spans 3,600,000 ms.
        DEFAULT.childEveryDayStartPlayTime = 20 * 60 * 60 * 1000L;
        DEFAULT.childEveryDayEndPlayTime = 21 * 60 * 60 * 1000L;
        // One hour, 3,600,000 ms; the non-holiday allowance defaults to 0.
        DEFAULT.childHolidayPlayDuration = 60 * 60 * 1000L;
        DEFAULT.childNonHolidayPlayDuration = 0;
        // Ten seconds, 10,000 ms.
        DEFAULT.checkAppStatusPeriod = 10 * 1000L;
        // Entries in year.month.day form joined by commas; this class stores the text as is and
        // never splits it.
        DEFAULT.holidayInfo = "2021.9.3,2021.9.4,2021.9.5,2021.9.10,2021.9.11,2021.9.12,2021.9.17,2021.9.19,2021.9.20,2021.9.21,2021.9.24,2021.9.25,2021.10.1,2021.10.2,2021.10.3,2021.10.4,2021.10.5,2021.10.6,2021.10.7,2021.10.8,2021.10.10,2021.10.15,2021.10.16,2021.10.17,,2021.10.22,2021.10.23,2021.10.24,2021.10.29,2021.10.30,2021.10.31,2021.11.5,2021.11.6,2021.11.7,2021.11.12,2021.11.13,2021.11.14,2021.11.19,2021.11.20,2021.11.21,2021.11.26,2021.11.27,2021.11.28,2021.12.3,2021.12.4,2021.12.5,2021.12.10,2021.12.11,2021.12.12,2021.12.17,2021.12.18,2021.12.19,2021.12.24,2021.12.25,2021.12.26,2021.12.31";
    }

    private boolean enableRealName;
    private long realNameQueryInterval;
    private boolean enableTimeLimitDialog;
    private boolean enableTimeLimitHeartBeat;
    private boolean enableTimeLimitLoginOut;
    private long timeBeforeTimeLimitTip;
    private long touristPlayDuration;
    private long touristRepeatPlayInterval;
    private long childEveryDayStartPlayTime;
    private long childEveryDayEndPlayTime;
    private long childHolidayPlayDuration;
    private long childNonHolidayPlayDuration;
    private long checkAppStatusPeriod;
    private String holidayInfo;

    /**
     * Private, so only parse and the static DEFAULT can create instances.
     */
    private TimeLimitConfig() {
    }

    public boolean isEnableRealName() {
        return enableRealName;
    }

    public long getRealNameQueryInterval() {
        return realNameQueryInterval;
    }

    public boolean isEnableTimeLimitDialog() {
        return enableTimeLimitDialog;
    }

    public boolean isEnableTimeLimitHeartBeat() {
        return enableTimeLimitHeartBeat;
    }

    public boolean isEnableTimeLimitLoginOut() {
        return enableTimeLimitLoginOut;
    }

    public long getTimeBeforeTimeLimitTip() {
        return timeBeforeTimeLimitTip;
    }

    public long getTouristPlayDuration() {
        return touristPlayDuration;
    }

    public long getTouristRepeatPlayInterval() {
        return touristRepeatPlayInterval;
    }

    public long getChildEveryDayStartPlayTime() {
        return childEveryDayStartPlayTime;
    }

    public long getChildEveryDayEndPlayTime() {
        return childEveryDayEndPlayTime;
    }

    public long getChildHolidayPlayDuration() {
        return childHolidayPlayDuration;
    }

    public long getChildNonHolidayPlayDuration() {
        return childNonHolidayPlayDuration;
    }

    public long getCheckAppStatusPeriod() {
        return checkAppStatusPeriod;
    }

    public String getHolidayInfo() {
        return holidayInfo;
    }

    @Override
    public String toString() {
        return "Config{" +
                "mEnableRealName=" + enableRealName +
                ", mRealNameQueryInterval=" + realNameQueryInterval +
                ", mEnableTimeLimitDialog=" + enableTimeLimitDialog +
                ", mEnableTimeLimitHeartBeat=" + enableTimeLimitHeartBeat +
                ", mEnableTimeLimitLoginOut=" + enableTimeLimitLoginOut +
                ", mTimeBeforeTimeLimitTip=" + timeBeforeTimeLimitTip +
                ", mTouristPlayDuration=" + touristPlayDuration +
                ", mTouristRepeatPlayInterval=" + touristRepeatPlayInterval +
                ", mChildEveryDayStartPlayTime=" + childEveryDayStartPlayTime +
                ", mChildEveryDayEndPlayTime=" + childEveryDayEndPlayTime +
                ", mChildHolidayPlayDuration=" + childHolidayPlayDuration +
                ", mChildNonHolidayPlayDuration=" + childNonHolidayPlayDuration +
                ", mCheckAppStatusPeriod=" + checkAppStatusPeriod +
                ", mHolidayInfo=" + holidayInfo +
                '}';
    }

    /**
     * Example: {"code":0,"body":{"enable_realname":true}} gives enableRealName true with every
     * other field taken from DEFAULT, while {"code":1} returns DEFAULT itself.
     */
    public static TimeLimitConfig parse(String config) {
        // A fresh instance is filled field by field, so each successful parse is a separate object
        // from DEFAULT.
        TimeLimitConfig result = new TimeLimitConfig();

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                // A missing code reads as -1, which the next check treats as failure.
                int code = jsonObject.optInt("code", -1);
                String msg = jsonObject.optString("msg", "");
                Logger2.debug("Config", "code: " + code + ", msg: " + msg);

                // Any non-zero code returns the shared DEFAULT before the body is read.
                if (code != 0) {
                    return DEFAULT;
                }

                // optJSONObject returns null when body is absent or not an object, and either case
                // returns DEFAULT.
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    // Each opt getter uses the DEFAULT value when its key is absent or cannot be
                    // converted to the expected type.
                    result.enableRealName = body.optBoolean("enable_realname", DEFAULT.enableRealName);
                    result.realNameQueryInterval = body.optLong("realname_query_interval", DEFAULT.realNameQueryInterval);
                    result.enableTimeLimitDialog = body.optBoolean("enable_timelimit_dialog", DEFAULT.enableTimeLimitDialog);
                    result.enableTimeLimitHeartBeat = body.optBoolean("enable_timelimit_heartbeat", DEFAULT.enableTimeLimitHeartBeat);
                    result.enableTimeLimitLoginOut = body.optBoolean("enable_timelimit_loginout", DEFAULT.enableTimeLimitLoginOut);
                    result.timeBeforeTimeLimitTip = body.optLong("time_before_time_limit_tip", DEFAULT.timeBeforeTimeLimitTip);
                    result.touristPlayDuration = body.optLong("tourist_play_duration", DEFAULT.touristPlayDuration);
                    result.touristRepeatPlayInterval = body.optLong("tourist_repeat_play_interval", DEFAULT.touristRepeatPlayInterval);
                    result.childEveryDayStartPlayTime = body.optLong("child_everyday_start_play_time", DEFAULT.childEveryDayStartPlayTime);
                    result.childEveryDayEndPlayTime = body.optLong("child_everyday_end_play_time", DEFAULT.childEveryDayEndPlayTime);
                    result.childHolidayPlayDuration = body.optLong("child_holiday_play_duration", DEFAULT.childHolidayPlayDuration);
                    result.childNonHolidayPlayDuration = body.optLong("child_non_holiday_play_duration", DEFAULT.childNonHolidayPlayDuration);
                    result.checkAppStatusPeriod = body.optLong("check_app_status_period", DEFAULT.checkAppStatusPeriod);
                    result.holidayInfo = body.optString("holiday_info", DEFAULT.holidayInfo);
                } else {
                    result = DEFAULT;
                }
            } catch (Exception | Error e) {
                // If the JSON cannot be parsed, the fresh instance is returned untouched: flags
                // false, numbers 0 and holidayInfo null, not DEFAULT.
                e.printStackTrace();
            }
        } else {
            // A null or empty string returns DEFAULT.
            result = DEFAULT;
        }
        return result;
    }
}
