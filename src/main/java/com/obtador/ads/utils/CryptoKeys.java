package com.obtador.ads.utils;

import com.obtador.ads.NathAds;

/**
 * The AES key and iv of the q= parameter. They are not in the sources: the host puts them into ConfigStore
 * ("key", "iv").
 */
public final class CryptoKeys {

    /**
     * Returns null until the host stores "key", and AesUtils then returns null.
     */
    public static String getKey() {
        return ConfigStore.getInstance().getString(NathAds.getContext(), "key");
    }

    public static String getIv() {
        return ConfigStore.getInstance().getString(NathAds.getContext(), "iv");
    }
}
