/*
 * Keeps a process-wide list of EventCallback listeners and fans each real-name or time-limit event
 * out to every one of them in registration order.
 */
package com.fenvitro.unified.antiaddiction.api.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把实名与时限事件分发给注册的 EventCallback
 */
public class EventManager {
    public static final EventManager INSTANCE = new EventManager();

    /**
     * A copy-on-write list lets a callback register while an event is being delivered without
     * breaking the loop; that event does not reach it.
     */
    private final CopyOnWriteArrayList<EventCallback> callbacks = new CopyOnWriteArrayList<>();

    private EventManager() {
    }

    public void registerCallback(EventCallback callback) {
        // Null callbacks are ignored, but the same callback added twice is called twice per event.
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void callbackRealNameEvent(RealNameEvent event) {
        for (EventCallback callback : callbacks) {
            callback.onRealName(event);
        }
    }

    public void callbackTimeLimitEvent(TimeLimitEvent event) {
        for (EventCallback callback : callbacks) {
            callback.onTimeLimit(event);
        }
    }
}
