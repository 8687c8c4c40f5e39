package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;

/**
 * An ad error. Codes: 0 internal error, 1 no fill, 2 network error, 3 time out (the line item is frozen for its
 * freeze wait time), 4 invalid request. The line item code and message are the network's own, appended by the adapter.
 */
public class AdError {
    private final int code;
    private final String message;
    private String innerMessage;
    private int lineItemCode;
    private String lineItemMessage;
    private boolean isAdUnitLevelError;
    private AdUnitConfig adUnitConfig;
    private long adUnitFailedSpentTime;

    private AdError(int code, String message) {
        this.code = code;
        this.message = message;
        // The line item code starts as the error's own code and stays so until appendError(int,
        // String) sets the network's.
        this.lineItemCode = code;
    }

    /**
     * Each factory returns a new instance, since the setters change it.
     */
    public static AdError INTERNAL_ERROR() {
        return new AdError(0, "Internal Error");
    }

    public static AdError NO_FILL() {
        return new AdError(1, "No Fill");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(2, "Network Error");
    }

    public static AdError TIMEOUT() {
        return new AdError(3, "Time Out");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(4, "Invalid Request");
    }

    public AdError innerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
        return this;
    }

    /**
     * Keeps the line item code as it was, which is the error's own code unless set before.
     */
    public AdError appendError(String lineItemMessage) {
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    /**
     * Appends the network's own error code and message.
     *
     * @param lineItemCode    the network's code
     * @param lineItemMessage the network's message
     * @return the error
     */
    public AdError appendError(int lineItemCode, String lineItemMessage) {
        this.lineItemCode = lineItemCode;
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    /**
     * The ad unit's short id shows in toString() only when the flag is true and the config is
     * non-null.
     */
    public AdError setIsAdUnitLevelError(boolean isAdUnitLevelError, AdUnitConfig adUnitConfig) {
        this.isAdUnitLevelError = isAdUnitLevelError;
        this.adUnitConfig = adUnitConfig;
        return this;
    }

    public AdError setAdUnitFailedSpentTime(long adUnitFailedSpentTime) {
        this.adUnitFailedSpentTime = adUnitFailedSpentTime;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getInnerMessage() {
        return innerMessage;
    }

    public int getLineItemCode() {
        return lineItemCode;
    }

    public String getLineItemMessage() {
        return lineItemMessage;
    }

    public long getAdUnitFailedSpentTime() {
        return adUnitFailedSpentTime;
    }

    /**
     * Gets short message.
     *
     * @return the code and message
     */
    public String getShortMessage() {
        // NO_FILL() gives "code: 1, message: No Fill".
        return "code: " + code + ", message: " + message;
    }

    @Override
    public String toString() {
        String error = getShortMessage();
        // Null parts are left out: TIMEOUT().innerMessage("x") gives "code: 3, message: Time Out,
        // innerMessage: x".
        if (innerMessage != null) error += ", innerMessage: " + innerMessage;
        // The line item code is never printed, only its message.
        if (lineItemMessage != null) error += ", lineItemMessage: " + lineItemMessage;
        if (isAdUnitLevelError && adUnitConfig != null) error += ", adUnit: " + adUnitConfig.getShortId();
        return error;
    }
}
