package com.prirato.base;

/** The end of an asynchronous call: its result, or an error code and message. */
public interface CommonCallback<T> {
    void onSuccess(T result);

    /**
     * code and msg describe the failure in place of a result.
     */
    void onFailed(int code, String msg);
}
