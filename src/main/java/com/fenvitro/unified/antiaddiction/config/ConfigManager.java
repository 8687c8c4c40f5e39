package com.fenvitro.unified.antiaddiction.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.core.manager.api.ServerApi;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.util.Logger;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtils;
import com.fenvitro.unified.antiaddiction.net.HttpClient;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.ServerTimeHelper;

import org.json.JSONObject;

public class ConfigManager {

    public static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;
    private TimeLimitConfig config;
    private Handler handler;
    private int periodUpdateWhat = 100;
    private int periodUpdateDelay = 10 * 60 * 1000;

    private ConfigManager() {
    }

    private void sendPeriodUpdateMessage() {
        Logger.d("ConfigManager", "sendPeriodUpdateMessage");
        handler.sendEmptyMessageDelayed(periodUpdateWhat, periodUpdateDelay);
    }

    private void requestConfig() {
        Logger.d("ConfigManager", "requestConfig");

        if (NetworkUtils.isConnected(context)) {
            Logger.d("ConfigManager", "Network connected");
            JSONObject body = new JSONObject();
            ServerApi.addCommonParams(context, body);
            Logger.d("ConfigManager", "requestConfig, body: " + body);
            HttpClient.post(ServerApi.getConfigUrl(), null, ServerApi.buildRequestBody(body.toString()), 5,
                    new HttpClient.ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.d("ConfigManager", "requestConfig finish: " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                long serverTime = jsonObject.optLong("server_ts", 0);
                                Logger.d("ConfigManager", "serverTime: " + serverTime);
                                ServerTimeHelper.setServerTime(serverTime);
                            } catch (Exception | Error e) {
                                e.printStackTrace();
                            }
                            updateConfig(result);
                        }

                        @Override
                        public void onError(int statusCode) {
                            Logger.d("ConfigManager", "requestConfig fail, statusCode: " + statusCode);
                        }
                    });
        } else {
            Logger.d("ConfigManager", "Network not connected");
        }
    }

    public void logout() {
        Logger.d("ConfigManager", "logout");
        config = null;
    }

    public void requestUserProfile() {
        Logger.d("ConfigManager", "requestUserProfile");
        boolean requestUserProfileSuccess = CacheManager.instance.isRequestUserProfileSuccess(context);
        if (!requestUserProfileSuccess) {
            Logger.d("ConfigManager", "not request user profile success, do request");
            if (NetworkUtils.isConnected(context)) {
                Logger.d("ConfigManager", "Network connected");
                JSONObject body = new JSONObject();
                ServerApi.addCommonParams(context, body);
                Logger.d("ConfigManager", "requestUserProfile, body: " + body);
                HttpClient.post(ServerApi.getUserProfileUrl(), null, ServerApi.buildRequestBody(body.toString()), 5,
                        new HttpClient.ResponseCallback() {
                            @Override
                            public void onSuccess(String result) {
                                Logger.d("ConfigManager", "requestUserProfile finish: " + result);
                                UserProfileResult resultObj = UserProfileResult.fromServer(result);
                                if (resultObj != null && resultObj.isSuccess()) {
                                    Logger.d("ConfigManager", "requestUserProfile success");
                                    CacheManager.instance.saveRequestUserProfileSuccess(context);
                                    try {
                                        long allTime = resultObj.getTotalOnlineTime();
                                        long todayTime = resultObj.getTodayOnlineTime();
                                        long updateTime = resultObj.getUpdateTime();
                                        Logger.d("ConfigManager", "updateTime: " + updateTime + ", currentServerTime: " + ServerTimeHelper.getServerTime() + ", currentLocalTime: " + System.currentTimeMillis());
                                        if (allTime > 0) {
                                            CacheManager.instance.setAllPlayDuration(context, allTime * 1000);
                                        }
                                        if (ServerTimeHelper.isToday(updateTime)) {
                                            Logger.d("ConfigManager", "last update time is today, update local todayPlayDuration");
                                            if (todayTime > 0) {
                                                CacheManager.instance.setTodayPlayDuration(context, todayTime * 1000);
                                            }
                                        } else {
                                            Logger.d("ConfigManager", "last update time is not today, don't update local todayPlayDuration");
                                        }
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Logger.e("ConfigManager", "requestUserProfile fail");
                                }
                            }

                            @Override
                            public void onError(int statusCode) {
                                Logger.d("ConfigManager", "requestUserProfile fail, statusCode: " + statusCode);
                            }
                        });
            } else {
                Logger.d("ConfigManager", "Network not connected");
            }
        } else {
            Logger.d("ConfigManager", "has request user profile success, don't request again");
        }
    }

    public void start(Context context) {
        Logger.d("ConfigManager", "start");
        this.context = context.getApplicationContext();

        String localConfig = CacheManager.instance.getConfigString(this.context);
        boolean hasLocalConfig = !TextUtils.isEmpty(localConfig);
        Logger.d("ConfigManager", "hasLocalConfig: " + hasLocalConfig);

        requestConfig();

        requestUserProfile();

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == periodUpdateWhat) {
                    Logger.d("ConfigManager", "peroid update config");
                    requestConfig();
                    sendPeriodUpdateMessage();
                }
            }
        };

        if (!hasLocalConfig) {
            Logger.d("ConfigManager", "Don't hasLocalConfig, request after 30s");
            handler.sendEmptyMessageDelayed(periodUpdateWhat, 30 * 1000);
        } else {
            Logger.d("ConfigManager", "hasLocalConfig, request 10min peroid");
            sendPeriodUpdateMessage();
        }
    }

    public synchronized TimeLimitConfig getConfig() {
        if (config == null) {
            config = CacheManager.instance.getConfig(context);
        }
        return config;
    }

    private void updateConfig(String result) {
        Logger.d("ConfigManager", "updateConfig");
        config = TimeLimitConfig.parse(result);
        CacheManager.instance.saveConfig(context, result);
    }
}
