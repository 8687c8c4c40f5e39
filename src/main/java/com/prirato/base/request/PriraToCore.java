package com.prirato.base.request;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.EventCallback;
import com.prirato.base.InitCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest2;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.roxhttp.ThreadManager;
import com.prirato.base.utils.ConfHelper;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.encoding.StringDecodeHelper;
import com.prirato.base.util.ConfigManager;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PriraToCore {

    public String channel;
    public String region;

    public String userId;
    public String deviceToken;
    public String packageTag;
    public boolean debugEnabled;
    public Context context;
    public EventCallback eventCallback;
    public boolean initialized;
    public String deviceKey;
    public static PriraToCore instance;
    public final String prefsName = StringCodec.decode("NAAQGwYXMTsBBw==");
    public InitCallback initCallback;
    public String appKey;

    public String sessionId;
    public int retryCount = 0;
    public HashMap<String, Integer> retryMap = new HashMap<>();

    public Map<String, Integer> syncedRetryMap = Collections.synchronizedMap(retryMap);


    public static PriraToCore getInstance() {
        if (instance == null) {
            synchronized (PriraToCore.class) {
                if (instance == null) {
                    instance = new PriraToCore();
                }
            }
        }
        return instance;
    }

    public void initSdk() {
        try {
            // if has Satori sdk
            Class<?> satoriClass = Class.forName(StringCodec.decode("EQYORhwZKwcXBUIcFgJNAQBWOh4AAhhBEQYRDUEXLw0LDRwGXCwVDQEMFgcmAwIJGw4="));
            if (satoriClass != null) {
                EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) context.getApplicationContext()).build()).fire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ConfHelper.initConfiguration(context);

        DataFlyerHelper.getInstance().init(context);

        this.checkFirstLaunch(context);
    }

    public String getKeyPrefix() {
        return StringCodec.decode("Q0dQRl0=");
    }

    public boolean isDebugMode() {
        return StringCodec.decode("AAAAAAAAAAoEHwk=").equals(StringCodec.decode("AAAAAAAAAAoEHwkwHR8GGhwdPg=="));
    }

    public boolean hasSystemFlag() {
        String value = System.getProperty(StringCodec.decode("HgtNHgJWKQ0XHwUAHA=="));
        return (value != null ? Integer.parseInt(value) : -1) > 0;
    }

    public String getStoredUserId() {
        return ConfigManager.getInstance().getString(context, StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wGw08GA4MNw=="), StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wEQYWBhsKJg=="));
    }

    public void storeStoredUserId(String userId) {
        ConfigManager.getInstance().setString(context, StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wGw08GA4MNw=="), StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wEQYWBhsKJg=="), userId);
    }

    public String generateDeviceId(Context context) {
        String deviceId = Settings.System.getString(context.getContentResolver(), StringCodec.decode("EwcHGgAROzcMCA=="));
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        String packageName = context.getPackageName();
        return AppUtil.hash(StringDecodeHelper.decodeToBuilder(deviceId).append(StringCodec.decode("LQ==")).append(packageName).toString());
    }

    /**
     * report event to server
     */
    public void postEvent(String eventName, Object data) {
        PostEventTask task = new PostEventTask(this, eventName, data);
        ThreadManager.getInstance().addTask(task);
    }

    /**
     * report retry request
     */
    public final void reportWithRetry(String data) {
        String url = StringDecodeHelper.decode("XQgTAUAObkcWGB4OBgwEEUAZLxhKCRoKHB1MGgoIMBoR", StringDecodeHelper.decodeToBuilder(CommonHelper.getCustomDomain(PriraTo.getContext(), StringCodec.decode("AR0RCRsdOBE6CAMCEwAN"))));
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String key = AppUtil.hash(data);
        try {
            if (syncedRetryMap.containsKey(key)) {
                int count = syncedRetryMap.get(key) + 1;
                if (count > 2) {
                    syncedRetryMap.remove(key);
                    return;
                } else {
                    syncedRetryMap.put(key, count);
                }
            } else {
                syncedRetryMap.put(key, 0);
            }
            HashMap<String, String> headerParams = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.OnRequestListener listener = new RetryRequestListener(this, data, key);
            JsonRequestHelper.sendRequest(url, JsonRequest2.RequestHelper.Method.POST, headerParams, data, listener);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * report data to server
     */
    public void postCustomData(String value, CommonCallback<String> callback) {
        ThreadManager.getInstance().addTask(new PostParamsTask(this, value, callback));
    }


    /**
     * 启动时的初始化
     */
    public final void checkFirstLaunch(Context context) {
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48DRkdMRw6GR4D")))
                || !TextUtils.isEmpty(ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CwAWOQECMxkdHg==")))
                || !TextUtils.isEmpty(ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CR8RAB0XAA==")))
                || !TextUtils.isEmpty(ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48GxsKPhwACxUwBxsP")))
                || !TextUtils.isEmpty(ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CxoLKwcIMx8KAB8KCwoL")))) {
            initialized = true;
            initCallback.onSuccess();
        }
        //请求初始化接口，不论是不是第一次启动
        InitTask initTask = new InitTask(this, context);
        ThreadManager.getInstance().addTask(initTask);
    }

    public String getUserToken() {
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48DgYLLAEKAjMEFxA="));
        }
        return deviceToken;
    }

    public String getDeviceKey() {
        if (TextUtils.isEmpty(deviceKey)) {
            deviceKey = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48DgYLLAEKAjMHHRoX"));
        }
        return deviceKey;
    }

    public String getChannel() {
        if(TextUtils.isEmpty(channel)) {
            channel = ConfigManager.getInstance().getString(context, StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wGw08GA4MNw=="), StringCodec.decode("ARk8DgYLLAEKAjMOEQoMHQEMAB0WCR4wGw0="));
        }
        return channel;
    }

    public String getAppKey() {
        return userId;
    }

}
