/*
 * Stand-in for the GroMore ad SDK (outside code): its error type. The stand-in never makes one itself.
 */
package com.bytedance.msdk.api;

public class AdError {
    public int code;
    public String message;
    public int thirdSdkErrorCode;
    public String thirdSdkErrorMessage;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", thirdSdkErrorCode=" + thirdSdkErrorCode
                + ", thirdSdkErrorMessage=" + thirdSdkErrorMessage + "}";
    }
}
