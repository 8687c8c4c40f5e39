/*
 * Batches analytics events and posts them from one daemon thread. sendEvent copies and tags each
 * event, hands it to the callback and queues it; reaching the threshold schedules a flush. start
 * also schedules a flush every interval. flush drains the queue, posts it as one JSON array
 * (optionally gzipped and encrypted), and puts the batch back at the front on failure. The queue
 * is the state shared across threads and is touched only under its own monitor.
 */
package com.tornerel.ads.dataflyer.sdkapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The event batcher: each event is handed to the event callback, queued, and the queue is posted as one JSON array to
 * the event server once it holds the threshold's count of events, and every interval. With an AES key and iv the body
 * is gzipped and encrypted (AES/CBC, zero padding) and sent with "X-Ssp-Ce: aesgzip", as the servers answer.
 */
public class DataFlyer {
    private static final String TAG = "DataFlyer";

    private final Product product;
    private final PrivacyData privacyData = new PrivacyData();
    private final List<JSONObject> queue = new ArrayList<>();
    /**
     * Timed and threshold flushes run on this single daemon thread, so those posts never overlap
     * and the thread does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> timer;
    private EventCallback eventCallback;
    private boolean debugMode;
    private String appId;
    private String aesEncryptKey;
    private String aesEncryptIv;
    private int sdkVersion;
    private String uid;
    private String eventServerUrl;
    private int eventInterval = 20;
    private int eventThreshold = 10;

    public DataFlyer(Product product) {
        this.product = product;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    /** Starts the timer that sends the queue every interval. */
    public synchronized void start(Context context) {
        // Calling start again cancels the old schedule without interrupting a running flush. The
        // first timed flush comes one full interval later, 20 s by default.
        if (timer != null) {
            timer.cancel(false);
        }
        timer = executor.scheduleWithFixedDelay(this::flush, eventInterval, eventInterval, TimeUnit.SECONDS);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAesEncryptKey(String aesEncryptKey) {
        this.aesEncryptKey = aesEncryptKey;
    }

    public void setAesEncryptIv(String aesEncryptIv) {
        this.aesEncryptIv = aesEncryptIv;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setEventServerUrl(String eventServerUrl) {
        this.eventServerUrl = eventServerUrl;
    }

    /** The seconds between two sends of the queue; takes effect at the next start. */
    public void setEventInterval(int eventInterval) {
        // Zero or negative values are ignored and the previous value stays.
        if (eventInterval > 0) {
            this.eventInterval = eventInterval;
        }
    }

    /** The count of queued events that sends the queue at once. */
    public void setEventThreshold(int eventThreshold) {
        if (eventThreshold > 0) {
            this.eventThreshold = eventThreshold;
        }
    }

    public PrivacyData getPrivacyData() {
        return privacyData;
    }

    public void sendEvent(String event) {
        try {
            sendEvent(new JSONObject(event));
        } catch (Exception e) {
            Log.e(TAG, "not an event: " + event);
        }
    }

    public void sendEvent(JSONObject event) {
        JSONObject props;
        try {
            // Parsing the text again makes a copy, so the tags added below never change the
            // caller's object.
            props = new JSONObject(event.toString());
            // putOpt skips null values, so an unset app id or uid is left out of the event.
            props.putOpt("product", product.name());
            props.putOpt("app_id", appId);
            props.putOpt("uid", uid);
            props.putOpt("sdk_ver", sdkVersion);
        } catch (Exception e) {
            return;
        }
        if (eventCallback != null) {
            // The callback runs on the caller's thread before queuing, so whatever it adds to
            // props is sent.
            eventCallback.onEvent(props);
        }
        boolean full;
        synchronized (queue) {
            queue.add(props);
            // The size check runs under the lock. With a threshold of 10, the 10th event, and any
            // later one while 10 or more remain queued, schedules a flush. Flushes that find the
            // queue empty just return.
            full = queue.size() >= eventThreshold;
        }
        if (debugMode) {
            Log.d(TAG, "event queued: " + props);
        }
        if (full) {
            executor.execute(this::flush);
        }
    }

    /** Posts the queued events; on failure they go back into the queue for the next send. */
    void flush() {
        List<JSONObject> batch;
        synchronized (queue) {
            // Without a server URL, events stay queued rather than being dropped.
            if (queue.isEmpty() || TextUtils.isEmpty(eventServerUrl)) {
                return;
            }
            // Copying and then clearing under the lock lets new events queue while the post is in
            // flight.
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        HttpURLConnection connection = null;
        boolean sent = false;
        try {
            byte[] body = new JSONArray(batch).toString().getBytes(StandardCharsets.UTF_8);
            connection = (HttpURLConnection) new URL(eventServerUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/json");
            if (!TextUtils.isEmpty(aesEncryptKey) && !TextUtils.isEmpty(aesEncryptIv)) {
                body = encrypt(gzip(body));
                connection.setRequestProperty("X-Ssp-Ce", "aesgzip");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Only a 2xx status counts as sent, e.g. 204 / 100 = 2; a 3xx or 5xx status requeues
            // the batch.
            sent = connection.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            Log.e(TAG, "send failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (!sent) {
            synchronized (queue) {
                // Inserting at index 0 keeps the failed batch ahead of events queued during the
                // post, so order holds on the next try.
                queue.addAll(0, batch);
            }
        }
    }

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    private byte[] encrypt(byte[] data) throws Exception {
        // Zero-pads to the next multiple of 16: 37 bytes become 48, and 32 bytes stay 32.
        byte[] padded = new byte[(data.length + 15) / 16 * 16];
        System.arraycopy(data, 0, padded, 0, data.length);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        // getBytes uses the default charset, and the raw bytes become the key and iv. So the key
        // must encode to 16, 24 or 32 bytes, and the iv to 16.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesEncryptKey.getBytes(), "AES"),
                new IvParameterSpec(aesEncryptIv.getBytes()));
        return cipher.doFinal(padded);
    }
}
