package com.prirato.sdk.core.util;

import org.json.JSONObject;

import java.util.Map;

/** Posts one event report (EventReporter.postJson) off the caller's thread. */
public class ReportTask implements Runnable {
    public final Map<String, String> header;
    public final JSONObject body;

    public ReportTask(Map<String, String> header, JSONObject body) {
        this.header = header;
        this.body = body;
    }

    @Override
    public void run() {
        EventReporter.postJson(header, body.toString());
    }
}
