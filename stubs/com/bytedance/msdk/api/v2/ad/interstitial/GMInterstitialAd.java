/*
 * Stand-in for the GroMore ad SDK (outside code): an interstitial. It keeps the listeners it is handed and answers
 * on the main thread: loadAd with onInterstitialLoad. showAd shows a dialog whose content view (tag "ad") answers
 * onInterstitialAdClick when the caller clicks it, and answers onInterstitialShow; when the dialog closes (by itself
 * 3 s later, or dismissed) onInterstitialClosed. It makes no error.
 */
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

import java.util.Collections;
import java.util.List;

public class GMInterstitialAd extends TTLoadBase {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String codeId) {
        super(codeId);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitial adSlot, GMInterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onInterstitialLoad);
    }

    public List<Object> getAdLoadInfoList() {
        return Collections.emptyList();
    }

    public void showAd(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("GroMore stand-in ad");
        view.setTag("ad");
        view.setOnClickListener(v -> listener.onInterstitialAdClick());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onInterstitialClosed());
        dialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(listener::onInterstitialShow);
        handler.postDelayed(dialog::dismiss, 3000);
    }

    public void destroy() {
    }
}
