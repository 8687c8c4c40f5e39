/*
 * Keeps the time-limit config current by fetching it from the server and caching it through
 * CacheManager, and seeds the local play-duration counters from the server's user profile until
 * one profile response succeeds. start must run first: it stores the application context, fires
 * one config request and one profile request, and creates a main-looper Handler whose message
 * requests the config again and reschedules itself. The first repeat comes after thirty seconds
 * when nothing was cached, otherwise after ten minutes. Each successful config response passes its
 * server_ts to TimeCalibration and is parsed into the in-memory config that getConfig serves. When
 * that in-memory config is null, getConfig reloads it from the cache.
 */
package com.fenvitro.unified.antiaddiction.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtils;
import com.fenvitro.unified.antiaddiction.net.HttpClient;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Eagerly created singleton; the constructor is private.
     */
    public static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Application context set by start; it stays null until then, so the other methods depend on
     * start having run.
     */
    private Context context;
    private TimeLimitConfig config;
    private Handler handler;
    /**
     * Message code shared by the thirty-second first send and the ten-minute loop, so
     * handleMessage treats both the same way.
     */
    private int periodUpdateWhat = 100;
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600,000.
     */
    private int periodUpdateDelay = 10 * 60 * 1000;

    private ConfigManager() {
    }

    /**
     * Queues one delayed refresh; handleMessage calls this again after each refresh, which forms
     * the loop. It needs the handler that start creates.
     */
    private void sendPeriodUpdateMessage() {
        Logger2.debug("ConfigManager", "sendPeriodUpdateMessage");
        handler.sendEmptyMessageDelayed(periodUpdateWhat, periodUpdateDelay);
    }

    private void requestConfig() {
        Logger2.debug("ConfigManager", "requestConfig");

        // With no connection the request is skipped and only logged; the next periodic tick tries
        // again.
        if (NetworkUtils.isConnected(context)) {
            Logger2.debug("ConfigManager", "Network connected");
            JSONObject body = new JSONObject();
            RequestUtils.addCommonParams(context, body);
            Logger2.debug("ConfigManager", "requestConfig, body: " + body);
            HttpClient.post(RequestUtils.getConfigUrl(), null, RequestUtils.encodeBody(body.toString()), 5,
                    new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger2.debug("ConfigManager", "requestConfig finish: " + result);
                            // The time sync is caught on its own, so a malformed server_ts or body
                            // still reaches updateConfig. A missing server_ts passes 0 to
                            // setServerTime.
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                long serverTime = jsonObject.optLong("server_ts", 0);
                                Logger2.debug("ConfigManager", "serverTime: " + serverTime);
                                TimeCalibration.setServerTime(serverTime);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            // Passes the raw response on. parse returns DEFAULT for a non-zero
                            // code or a missing body, so that reply replaces the in-memory config
                            // with defaults and is cached as is.
                            updateConfig(result);
                        }

                        @Override
                        public void onError(int statusCode) {
                            Logger2.debug("ConfigManager", "requestConfig fail, statusCode: " + statusCode);
                        }
                    });
        } else {
            Logger2.debug("ConfigManager", "Network not connected");
        }
    }

    /**
     * Drops only the in-memory copy; the cache is kept, so the next getConfig reloads it from
     * there.
     */
    public void logout() {
        Logger2.debug("ConfigManager", "logout");
        config = null;
    }

    /**
     * Once a success has been recorded, later calls return without touching the network. Offline
     * or failed attempts leave the flag false, so a later call tries again.
     */
    public void requestUserProfile() {
        Logger2.debug("ConfigManager", "requestUserProfile");
        boolean requestUserProfileSuccess = CacheManager.instance.isRequestUserProfileSuccess(context);
        if (!requestUserProfileSuccess) {
            Logger2.debug("ConfigManager", "not request user profile success, do request");
            if (NetworkUtils.isConnected(context)) {
                Logger2.debug("ConfigManager", "Network connected");
                JSONObject body = new JSONObject();
                RequestUtils.addCommonParams(context, body);
                Logger2.debug("ConfigManager", "requestUserProfile, body: " + body);
                HttpClient.post(RequestUtils.getUserProfileUrl(), null, RequestUtils.encodeBody(body.toString()), 5,
                        new HttpClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Logger2.debug("ConfigManager", "requestUserProfile finish: " + result);
                                // fromServer returns null only for an empty response; an
                                // unreadable code becomes -1, which fails isSuccess.
                                UserProfileResult resultObj = UserProfileResult.fromServer(result);
                                if (resultObj != null && resultObj.isSuccess()) {
                                    Logger2.debug("ConfigManager", "requestUserProfile success");
                                    // The flag is saved before the durations are applied, so an
                                    // exception while applying them still prevents a second
                                    // request.
                                    CacheManager.instance.saveRequestUserProfileSuccess(context);
                                    try {
                                        long allTime = resultObj.getTotalOnlineTime();
                                        long todayTime = resultObj.getTodayOnlineTime();
                                        long updateTime = resultObj.getUpdateTime();
                                        Logger2.debug("ConfigManager", "updateTime: " + updateTime + ", currentServerTime: " + TimeCalibration.getCalibratedTime() + ", currentLocalTime: " + System.currentTimeMillis());
                                        if (allTime > 0) {
                                            // Server seconds are converted to milliseconds, e.g. a
                                            // total_ol of 3600 becomes 3,600,000. A value of zero
                                            // or less keeps the local total.
                                            CacheManager.instance.setAllPlayDuration(context, allTime * 1000);
                                        }
                                        // Today's figure is applied only when TimeCalibration says
                                        // the server's update time falls on the current day.
                                        // Otherwise the local counter is kept, because the
                                        // server's figure belongs to an earlier day.
                                        if (TimeCalibration.isSameDay(updateTime)) {
                                            Logger2.debug("ConfigManager", "last update time is today, update local todayPlayDuration");
                                            if (todayTime > 0) {
                                                CacheManager.instance.setTodayPlayDuration(context, todayTime * 1000);
                                            }
                                        } else {
                                            Logger2.debug("ConfigManager", "last update time is not today, don't update local todayPlayDuration");
                                        }
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Logger2.error("ConfigManager", "requestUserProfile fail");
                                }
                            }

                            @Override
                            public void onError(int statusCode) {
                                Logger2.debug("ConfigManager", "requestUserProfile fail, statusCode: " + statusCode);
                            }
                        });
            } else {
                Logger2.debug("ConfigManager", "Network not connected");
            }
        } else {
            Logger2.debug("ConfigManager", "has request user profile success, don't request again");
        }
    }

    public void start(Context context) {
        Logger2.debug("ConfigManager", "start");
        // The application context is kept so the singleton does not hold on to the caller's
        // Context.
        this.context = context.getApplicationContext();

        // Checked before any request is sent, so the refresh delay depends on what was cached at
        // startup, not on this run's response.
        String localConfig = CacheManager.instance.getConfigString(this.context);
        boolean hasLocalConfig = !TextUtils.isEmpty(localConfig);
        Logger2.debug("ConfigManager", "hasLocalConfig: " + hasLocalConfig);

        requestConfig();

        requestUserProfile();

        // Bound to the main looper, so handleMessage and every periodic requestConfig run on the
        // main thread whatever thread called start.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == periodUpdateWhat) {
                    Logger2.debug("ConfigManager", "peroid update config");
                    requestConfig();
                    sendPeriodUpdateMessage();
                }
            }
        };

        // 30 * 1000 = 30,000 ms; after that first refresh the handler continues every ten minutes.
        if (!hasLocalConfig) {
            Logger2.debug("ConfigManager", "Don't hasLocalConfig, request after 30s");
            handler.sendEmptyMessageDelayed(periodUpdateWhat, 30 * 1000);
        } else {
            Logger2.debug("ConfigManager", "hasLocalConfig, request 10min peroid");
            sendPeriodUpdateMessage();
        }
    }

    /**
     * Lazy load: before the first response, or after logout, it falls back to the cache, which
     * yields DEFAULT when nothing is stored. It shares a lock with updateConfig.
     */
    public synchronized TimeLimitConfig getConfig() {
        if (config == null) {
            config = CacheManager.instance.getConfig(context);
        }
        return config;
    }

    /**
     * The raw string is cached whatever its code, so the cache always holds the last successful
     * response body, and getConfig re-parses it the same way.
     */
    private synchronized void updateConfig(String result) {
        Logger2.debug("ConfigManager", "updateConfig");
        config = TimeLimitConfig.parse(result);
        CacheManager.instance.saveConfig(context, result);
    }
}
