/*
 * Builds every server endpoint by joining one configurable base address with a fixed path name.
 * Fills request bodies with the shared app id, channel and device id fields. The base starts
 * empty, so each URL is just a slash and the path until setTestServer supplies a base. Bodies are
 * sent as UTF-8 bytes.
 */
package com.fenvitro.unified.antiaddiction.core.data.request;

import android.content.Context;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.device.DeviceIdHelper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 防沉迷服务器的接口地址与请求体。
 * 服务器地址只来自 AntiAddiction.setTestServer：本工程中没有正式服务器的地址，未设置时请求失败（onError）。
 * 响应的 AES 密钥不在本工程中，为空。
 */
public class RequestUtils {
    public static byte[] aesKey;
    public static byte[] aesIv;

    private static String server = "";

    public static void setTestServer(String testServer) {
        // Null becomes empty, so url never concatenates the text "null".
        server = testServer == null ? "" : testServer;
    }

    private static String url(String path) {
        // Adds a slash only when the base lacks one: bases "x" and "x/" both give "x/config", and
        // an empty base gives "/config".
        return server + (server.endsWith("/") ? "" : "/") + path;
    }

    public static String getConfigUrl() {
        return url("config");
    }

    public static String getUserProfileUrl() {
        return url("user_profile");
    }

    public static String getHeartBeatUrl() {
        return url("heart_beat");
    }

    public static String getRealNameVerifyUrl() {
        return url("real_name_verify");
    }

    public static String getRealNameQueryUrl() {
        return url("real_name_query");
    }

    public static String getUserEventUrl() {
        return url("user_event");
    }

    public static String getGameComplianceUrl() {
        return url("game_compliance");
    }

    /**
     * 公共参数：app_id、channel、device_id
     */
    public static void addCommonParams(Context context, JSONObject body) {
        AntiAddiction antiAddiction = (AntiAddiction) AntiAddiction.getInstance();
        try {
            body.put("app_id", antiAddiction.getAppId());
            body.put("channel", antiAddiction.getChannel());
            body.put("device_id", DeviceIdHelper.getDeviceId(context));
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public static byte[] encodeBody(String body) {
        // UTF-8 keeps non-ASCII text such as names intact regardless of the platform's default
        // charset.
        return body.getBytes(StandardCharsets.UTF_8);
    }
}
