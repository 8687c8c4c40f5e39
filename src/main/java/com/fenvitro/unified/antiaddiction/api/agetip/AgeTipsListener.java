/*
 * Listener for the age tip icon being clicked, shown or failing to show, and the age tip opening
 * or closing.
 */
package com.fenvitro.unified.antiaddiction.api.agetip;

public interface AgeTipsListener {
    void onIconClick();
    void onIconShowSuccess();
    void onIconShowFail(String reason);
    void onAgeTipsOpen();
    void onAgeTipsClose();
}
