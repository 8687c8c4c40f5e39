/*
 * Receives real-name and time-limit events, one method for each event class.
 */
package com.fenvitro.unified.antiaddiction.api.event;

public interface EventCallback {
    void onRealName(RealNameEvent event);
    void onTimeLimit(TimeLimitEvent event);
}
