/*
 * Callback for the age tip screen opening, failing to open, or closing.
 */
package com.fenvitro.unified.antiaddiction.api.agetip;

public interface AgeTipsCallback {
    void onAgeTipsOpen();
    void onAgeTipsOpenFail(String reason);
    void onAgeTipsClose();
}
