/*
 * Stand-in for the GroMore ad SDK (outside code): a splash ad. It keeps the listener it is handed and answers on the
 * main thread: loadAd with onSplashAdLoadSuccess. showAd puts its view (tag "ad", a blue screen) into the container and
 * answers onAdShow; a click the caller makes on the view answers onAdClicked, on its child tagged "skip" (the word
 * "Skip" in its top corner) onAdSkip (the countdown then stops). When the countdown ends, 5 s after the show,
 * onAdDismiss. It makes no error.
 */
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.base.TTLoadBase;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends TTLoadBase {
    private GMSplashAdListener listener;

    public GMSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Slot and request info are ignored here; the real load fetches an ad.
     */
    public void loadAd(GMAdSlotSplash adSlot, GMNetworkRequestInfo networkRequestInfo, GMSplashAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable countdownEnd = () -> listener.onAdDismiss();
        FrameLayout view = new FrameLayout(container.getContext());
        view.setTag("ad");
        view.setBackgroundColor(0xFF1E5EC8);
        view.setOnClickListener(v -> listener.onAdClicked());
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0xFF333333);
        skip.setPadding(24, 12, 24, 12);
        skip.setTag("skip");
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(countdownEnd);
            listener.onAdSkip();
        });
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view);
        handler.post(listener::onAdShow);
        handler.postDelayed(countdownEnd, 5000);
    }

    /**
     * Empty here; the real destroy releases the ad and its view.
     */
    public void destroy() {
    }
}
