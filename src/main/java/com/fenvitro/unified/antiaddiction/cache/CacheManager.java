/*
 * Persists the anti-addiction state in one private SharedPreferences file. It stores timestamps
 * for first launch, real-name checks, compliance requests and play, two play-duration counters in
 * whatever unit callers pass, and JSON strings for the time-limit config and the local user. Every
 * accessor takes a Context only so getPreferences can open that file lazily; the handle is then
 * cached in a field that all calls share. Most timestamps come from TimeCalibration's calibrated
 * clock, but the first launch uses the device clock. Writes go through apply and are asynchronous,
 * except clear, which commits synchronously and then drops the cached handle so the next call
 * reopens the file.
 */
package com.fenvitro.unified.antiaddiction.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvitro.unified.antiaddiction.config.TimeLimitConfig;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

public class CacheManager {

    /**
     * Eagerly created shared instance; with the constructor private, this field is the only way
     * callers reach the cache.
     */
    public static CacheManager instance = new CacheManager();

    private static final String SHARED_PREFERENCES_NAME = "fenvitro_unifed_antiaddiction";
    private static final String FIRST_LAUNCH_TIME = "first_launch_time";
    private static final String REALNAME_QUERY_TIME = "realname_query_time";
    private static final String REALNAME_REQUEST_TIME = "realname_request_time";
    private static final String CONFIG = "config";
    private static final String LAST_PLAY_TIME = "last_play_time";
    private static final String GAME_COMPLIANCE_REQUEST_TIME = "game_compliance_request_time";
    private static final String TOURIST_CLEAR_PLAY_DURATION_TIME = "tourist_clear_play_duration_time";
    private static final String ALL_PLAY_DURATION = "all_play_duration";
    private static final String TODAY_PLAY_DURATION = "today_play_duration";
    private static final String GAME_COMPLIANCE_CONFIG = "game_compliance_config";
    private static final String USER = "user";
    private static final String REQUEST_USER_PROFILE_SUCCESS = "request_user_profile_success";

    /**
     * Lazily opened file handle: null until the first accessor runs, and null again after clear.
     */
    private SharedPreferences preferences;

    private CacheManager() {

    }

    /**
     * Synchronized so two threads on first use cannot both pass the null check; only the first
     * Context supplied is used to open the file.
     */
    private synchronized SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Optional warm-up that opens the file early; every other method also opens it on demand, so
     * skipping init does no harm.
     */
    public void init(Context context) {
        getPreferences(context);
    }

    /**
     * Writes the device clock only when the stored value is 0, which is read as "never recorded",
     * so repeated calls keep the earliest launch time.
     */
    public void saveFirstLaunchTime(Context context) {
        Logger2.debug("CacheManager", "saveFirstLaunchTime");
        long firstLaunchTime = getFirstLaunchTime(context);
        if (firstLaunchTime == 0) {
            getPreferences(context).edit()
                    .putLong(FIRST_LAUNCH_TIME, System.currentTimeMillis())
                    .apply();
        }
    }

    public long getFirstLaunchTime(Context context) {
        return getPreferences(context).getLong(FIRST_LAUNCH_TIME, 0);
    }

    public void saveQueryRealNameTime(Context context) {
        Logger2.debug("CacheManager", "saveQueryRealNameTime");
        // Stamped with TimeCalibration's calibrated clock, like the other request and play stamps,
        // so they can be compared with each other.
        getPreferences(context).edit()
                .putLong(REALNAME_QUERY_TIME, TimeCalibration.getCalibratedTime())
                .apply();
    }

    public long getRealNameQueryTime(Context context) {
        return getPreferences(context).getLong(REALNAME_QUERY_TIME, 0);
    }

    public void saveRequestRealNameTime(Context context) {
        Logger2.debug("CacheManager", "saveRequestRealNameTime");
        getPreferences(context).edit()
                .putLong(REALNAME_REQUEST_TIME, TimeCalibration.getCalibratedTime())
                .apply();
    }

    public long getRealNameRequestTime(Context context) {
        return getPreferences(context).getLong(REALNAME_REQUEST_TIME, 0);
    }

    public void saveLastPlayTime(Context context) {
        Logger2.debug("CacheManager", "saveLastPlayTime");
        getPreferences(context).edit()
                .putLong(LAST_PLAY_TIME, TimeCalibration.getCalibratedTime())
                .apply();
    }

    public long getLastPlayTime(Context context) {
        return getPreferences(context).getLong(LAST_PLAY_TIME, 0);
    }

    public void saveGameComplianceRequestTime(Context context) {
        Logger2.debug("CacheManager", "saveGameComplianceRequestTime");
        getPreferences(context).edit()
                .putLong(GAME_COMPLIANCE_REQUEST_TIME, TimeCalibration.getCalibratedTime())
                .apply();
    }

    public long getGameComplianceRequestTime(Context context) {
        return getPreferences(context).getLong(GAME_COMPLIANCE_REQUEST_TIME, 0);
    }

    public void saveTouristClearPlayDurationTime(Context context) {
        Logger2.debug("CacheManager", "saveTouristClearPlayDurationTime");
        getPreferences(context).edit()
                .putLong(TOURIST_CLEAR_PLAY_DURATION_TIME, TimeCalibration.getCalibratedTime())
                .apply();
    }

    public long getTouristClearPlayDurationTime(Context context) {
        return getPreferences(context).getLong(TOURIST_CLEAR_PLAY_DURATION_TIME, 0);
    }

    /**
     * Sticky flag that this class only ever sets to true; clear is the only thing that resets it,
     * after which ConfigManager.requestUserProfile asks the server again.
     */
    public void saveRequestUserProfileSuccess(Context context) {
        getPreferences(context).edit()
                .putBoolean(REQUEST_USER_PROFILE_SUCCESS, true)
                .apply();
    }

    public boolean isRequestUserProfileSuccess(Context context) {
        return getPreferences(context).getBoolean(REQUEST_USER_PROFILE_SUCCESS, false);
    }

    /**
     * Reads both counters, then writes both sums through one editor so the pair is applied
     * together. Example: with total 5000, today 2000 and a duration of 1000, the stored values
     * become 6000 and 3000.
     */
    public void addPlayDuration(Context context, long duration) {
        Logger2.debug("CacheManager", "addPlayDuration: " + duration);
        SharedPreferences preferences = getPreferences(context);
        long allPlayDuration = getAllPlayDuration(context);
        long todayPlayDuration = getTodayPlayDuration(context);
        preferences.edit()
                .putLong(ALL_PLAY_DURATION, allPlayDuration + duration)
                .putLong(TODAY_PLAY_DURATION, todayPlayDuration + duration)
                .apply();
    }

    /**
     * Overwrites the total outright; ConfigManager uses it to store the server's seconds times
     * 1000.
     */
    public void setAllPlayDuration(Context context, long playDuration) {
        Logger2.debug("CacheManager", "setAllPlayDuration: " + playDuration);
        getPreferences(context).edit()
                .putLong(ALL_PLAY_DURATION, playDuration)
                .apply();
    }

    public long getAllPlayDuration(Context context) {
        return getPreferences(context).getLong(ALL_PLAY_DURATION, 0);
    }

    public void setTodayPlayDuration(Context context, long playDuration) {
        Logger2.debug("CacheManager", "setTodayPlayDuration: " + playDuration);
        getPreferences(context).edit()
                .putLong(TODAY_PLAY_DURATION, playDuration)
                .apply();
    }

    public long getTodayPlayDuration(Context context) {
        return getPreferences(context).getLong(TODAY_PLAY_DURATION, 0);
    }

    /**
     * Resets only today's counter; the total is untouched.
     */
    public void clearTodayDuration(Context context) {
        Logger2.debug("CacheManager", "clearTodayDuration");
        getPreferences(context).edit()
                .putLong(TODAY_PLAY_DURATION, 0)
                .apply();
    }

    /**
     * Resets only the total; today's counter is kept.
     */
    public void clearPlayDuration(Context context) {
        Logger2.debug("CacheManager", "clearPlayDuration");
        getPreferences(context).edit()
                .putLong(ALL_PLAY_DURATION, 0)
                .apply();
    }

    public void saveGameComplianceConfig(Context context, String config) {
        Logger2.debug("CacheManager", "saveGameComplianceConfig");
        getPreferences(context).edit()
                .putString(GAME_COMPLIANCE_CONFIG, config)
                .apply();
    }

    public String getGameComplianceConfig(Context context) {
        // Returns an empty string when nothing has been saved.
        return getPreferences(context).getString(GAME_COMPLIANCE_CONFIG, "");
    }

    public void saveConfig(Context context, String config) {
        Logger2.debug("CacheManager", "saveConfig");
        getPreferences(context).edit()
                .putString(CONFIG, config)
                .apply();
    }

    public String getConfigString(Context context) {
        return getPreferences(context).getString(CONFIG, "");
    }

    /**
     * Parses the stored string again on every call; when nothing is stored, the empty string makes
     * parse return the shared TimeLimitConfig.DEFAULT.
     */
    public TimeLimitConfig getConfig(Context context) {
        return TimeLimitConfig.parse(getPreferences(context).getString(CONFIG, ""));
    }

    /**
     * Stores the user's JSON form; the user must be non-null, because toJson is called on it.
     */
    public void saveUser(Context context, LocalUser user) {
        Logger2.debug("CacheManager", "saveUser: " + user);
        getPreferences(context).edit()
                .putString(USER, user.toJson())
                .apply();
    }

    public LocalUser getUser(Context context) {
        // When no user has been saved, LocalUser.fromJson receives an empty string.
        return LocalUser.fromJson(context, getPreferences(context).getString(USER, ""));
    }

    /**
     * commit blocks until the file is written; the handle is then dropped so the next accessor
     * reopens the file.
     */
    public void clear(Context context) {
        Logger2.debug("CacheManager", "clear");
        getPreferences(context).edit().clear().commit();
        preferences = null;
    }
}
