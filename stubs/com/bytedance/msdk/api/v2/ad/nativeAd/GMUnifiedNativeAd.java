/*
 * Stand-in for the GroMore ad SDK (outside code): the native ad loader. loadAd answers on the main thread with
 * onAdLoaded(as many ads as the slot asks, at least one; express ones when the slot's style is 1). It makes no error.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Context context;
    private final String codeId;

    public GMUnifiedNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void loadAd(GMAdSlotNative adSlot, GMNativeAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<GMNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new GMNativeAd(context, codeId, adSlot.getAdStyleType() == 1,
                        adSlot.getWidth(), adSlot.getHeight()));
            }
            callback.onAdLoaded(ads);
        });
    }

    public List<Object> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    /**
     * Does nothing here; the real call releases the loader's ads.
     */
    public void destroy() {
    }
}
