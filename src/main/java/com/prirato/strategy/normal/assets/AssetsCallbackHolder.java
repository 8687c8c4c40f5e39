package com.prirato.strategy.normal.assets;

import com.prirato.base.CommonCallback;

/** The caller's callback and the owner whose cache an assets answer fills. */
public class AssetsCallbackHolder {
    public final CommonCallback callback;
    public final AssetsManager strategy;

    public AssetsCallbackHolder(CommonCallback callback, AssetsManager strategy) {
        this.callback = callback;
        this.strategy = strategy;
    }
}
