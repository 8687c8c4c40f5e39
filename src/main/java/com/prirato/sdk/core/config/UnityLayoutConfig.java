package com.prirato.sdk.core.config;

/**
 * The Unity layout (its layout resource's name) that an ad unit's native ads are drawn in.
 */
public class UnityLayoutConfig {
    public String adUnitId;
    public String resName;

    public String getResName() {
        return resName;
    }
}
