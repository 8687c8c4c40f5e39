/*
 * Reports scene-entrance ad events. reportEvent sends only the categories in sceneEvents, and only
 * when the SDK reports itself as overseas; it builds one JSON body holding user, device header and
 * a single event, then hands header and body to a ReportTask on a new thread. postJson performs a
 * blocking HTTPS POST of such a body and only logs the outcome. Failures in both methods are
 * printed and swallowed, so callers never see an exception.
 */
package com.prirato.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.sdk.core.ads.CoreUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * event stat util
 */
public class EventReporter {

    public static void reportEvent(Context context, String category, String adsId, String format) {
        if (!PriraTo.isOversea()) {
            return;
        }
        // A null or unknown category matches nothing in sceneEvents, so no request is built.
        if (sceneEvents.contains(category)) {
            final Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            header.put("X-MCS-AppKey", "YOUR_MCS_APP_KEY");
            try {
                JSONObject body = new JSONObject();

                JSONObject userInfo = new JSONObject();
                userInfo.putOpt("user_unique_id", PriraTo.getUserId());
                body.putOpt("user", userInfo);

                JSONObject headerInfo = new JSONObject();
                headerInfo.putOpt("app_name", "PriraTo");
                headerInfo.putOpt("app_package", context.getPackageName());
                headerInfo.putOpt("app_version", CoreUtils.getAppVersion(context));
                headerInfo.putOpt("os_name", "Android");
                headerInfo.putOpt("os_version", Build.VERSION.RELEASE);
                headerInfo.putOpt("device_model", Build.MODEL);
                headerInfo.putOpt("language", Locale.getDefault().getLanguage());
                body.putOpt("header", headerInfo);

                // events
                JSONArray events = new JSONArray();
                // The events array holds exactly one event per call; nothing is batched.
                JSONObject eventObj = new JSONObject();
                eventObj.putOpt("event", category);
                eventObj.putOpt("local_time_ms", System.currentTimeMillis());
                JSONObject params = new JSONObject();
                params.put("appId", PriraTo.getAppId());
                SharedPreferences sp = context.getSharedPreferences("prirato_h5_local_config_path", 0);
                // A country code saved in shared preferences wins; when it is missing or empty,
                // the device locale's country, such as "US", is used instead.
                String countryCode = sp.getString("prirato_h5_country_code", "");
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = Locale.getDefault().getCountry();
                }
                params.put("country_code", countryCode);
                params.put("uid", PriraTo.getUserId());
                params.put("activity_id", adsId);
                params.put("entrance_id", format);
                // params is stored as a JSON string rather than a nested object, so a receiver has
                // to parse it a second time.
                eventObj.putOpt("params", params.toString());
                events.put(eventObj);
                body.putOpt("events", events);

                // The network call runs on its own thread, so this method returns without waiting
                // for it.
                Logger2.debug("ReportEventUtil", body.toString());
                // start report
                new Thread(new ReportTask(header, body)).start();
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }
    }

    public static void postJson(Map<String, String> header, String body) {
        try {
            URL url = new URL("https://mcs.tobsnssdk.com/v2/event/json");
            // The cast requires an HTTPS URL, which the fixed URL above satisfies.
            HttpURLConnection httpURLConnection = (HttpsURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            // Connecting and reading each wait at most 6000 ms before failing into the catch
            // below.
            httpURLConnection.setConnectTimeout(6000);
            httpURLConnection.setReadTimeout(6000);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            // A null or empty header map sends no extra request properties.
            if (!(header == null || header.isEmpty())) {
                for (String key : header.keySet()) {
                    httpURLConnection.setRequestProperty(key, header.get(key));
                }
            }

            OutputStream outputStream = httpURLConnection.getOutputStream();
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(body.getBytes());
            outputStream.flush();
            httpURLConnection.connect();

            int responseCode = httpURLConnection.getResponseCode();
            // Only 200 counts as success, and its body is read as UTF-8 for the log; any other
            // code is logged without reading a response body.
            if (responseCode == 200) {
                String response = CoreUtils.readString(httpURLConnection.getInputStream(), Charset.forName("utf-8"));
                Logger2.debug("ReportEventUtil", "the response is " + response);
            } else {
                Logger2.debug("ReportEventUtil", "error code is " + responseCode);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * These are the only categories reportEvent sends. Arrays.asList makes the list fixed-size, so
     * adding to it at run time throws.
     */
    public static final List sceneEvents = Arrays.asList(
            "ox_sdk_scene_entrance_request",
            "ox_sdk_scene_entrance_loaded",
            "ox_sdk_scene_entrance_imp",
            "ox_sdk_scene_entrance_click"
    );

}
