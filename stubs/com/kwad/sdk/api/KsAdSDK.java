/*
 * Stand-in for the Kuaishou ad SDK (outside code). Its loader answers on the main thread: loadInterstitialAd with
 * onRequestResult(1), onInterstitialAdLoad(one ad). The ad bids 1000 fen. showInterstitialAd shows a dialog whose
 * content view (tag "ad") calls onAdClicked when the caller clicks it, and answers onAdShow, onVideoPlayStart; when
 * the dialog closes (by itself 3 s later, or dismissed) onVideoPlayEnd, onAdClosed, onPageDismiss. It makes no error.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Collections;

public class KsAdSDK {

    /**
     * Always true here; the real init returns false when it fails.
     */
    public static boolean init(Context context, SdkConfig config) {
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return (scene, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new InterstitialAd()));
        });
    }

    private static class InterstitialAd implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public int getECPM() {
            return 1000;
        }

        @Override
        public void setBidEcpm(int bidEcpm) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            TextView view = new TextView(activity);
            view.setText("Kuaishou stand-in ad");
            view.setTag("ad");
            view.setOnClickListener(v -> listener.onAdClicked());
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> {
                listener.onVideoPlayEnd();
                listener.onAdClosed();
                listener.onPageDismiss();
            });
            dialog.show();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
            });
            handler.postDelayed(dialog::dismiss, 3000);
        }
    }
}
