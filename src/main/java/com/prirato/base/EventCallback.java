package com.prirato.base;

import java.util.Map;

/** The host's listener for the events the SDK reports. */
public interface EventCallback {
    void onEvent(String key);

    void onEvent(String key, String value);

    /**
     * Values may be of any type; onEventJson carries them already serialised.
     */
    void onEvent(String key, Map<String, Object> map);

    void onEventJson(String key, String json);
}
