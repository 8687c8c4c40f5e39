package com.tornerel.ads.core.internal.utils;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;

/**
 * The AES key and iv of the SDK's encrypted requests. The SDK's own key material is not in this tree: the key is the
 * MD5 of the app's package name, the iv the MD5 of the app id.
 */
public class CryptoKeys {

    public static byte[] getEncryptKey(Context context) {
        // Both are 16 byte MD5 digests, which fit an AES-128 key and the 16 byte CBC iv.
        return CryptoUtil.md5(context.getPackageName());
    }

    public static byte[] getEncryptIv(Context context) {
        return CryptoUtil.md5(TorneRelAds.getDefault().getAppId());
    }
}
