package com.prirato.base;

/** Told once the SDK's init is done. */
public interface InitCallback {
    void onSuccess();
}
