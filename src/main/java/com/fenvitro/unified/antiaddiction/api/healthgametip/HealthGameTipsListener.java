/*
 * Listener for the health-game tip screen opening, failing to open, or closing.
 */
package com.fenvitro.unified.antiaddiction.api.healthgametip;

public interface HealthGameTipsListener {
    void onHealthGameTipsOpen();
    void onHealthGameTipsOpenFail(String reason);
    void onHealthGameTipsClose();
}
