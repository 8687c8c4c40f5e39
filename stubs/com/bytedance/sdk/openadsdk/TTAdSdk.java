/*
 * Stand-in for the Pangle ad SDK (outside code). Its loader answers on the main thread: loadStream with
 * onFeedAdLoad(as many feed ads as the slot asks, at least one). A feed ad is a large-image landing-page ad with a
 * title, a description, a view (getAdView) and an ad logo (a red square), and no icon or image URL.
 * registerViewForInteraction answers onAdShow; a click the caller makes on a click view answers onAdClicked, on a
 * creative view onAdCreativeClick. It makes no error.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {

    /**
     * Does nothing here; the real SDK must be initialised with the app id before it loads ads.
     */
    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return context -> (adSlot, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new FeedAd(context));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    private static class FeedAd implements TTFeedAd {
        private final Context context;
        private View adView;

        FeedAd(Context context) {
            this.context = context;
        }

        @Override
        public String getTitle() {
            return "Pangle stand-in ad";
        }

        @Override
        public String getDescription() {
            return "A feed ad of the Pangle stand-in";
        }

        @Override
        public String getButtonText() {
            return "View";
        }

        @Override
        public String getSource() {
            return "Pangle";
        }

        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public int getAppScore() {
            return 5;
        }

        @Override
        public Bitmap getAdLogo() {
            Bitmap logo = Bitmap.createBitmap(26, 26, Bitmap.Config.ARGB_8888);
            logo.eraseColor(0xFFE53935);
            return logo;
        }

        @Override
        public TTImage getIcon() {
            return new TTImage(null);
        }

        @Override
        public int getImageMode() {
            return 3;
        }

        @Override
        public View getAdView() {
            if (adView == null) {
                TextView view = new TextView(context);
                view.setText(getTitle());
                adView = view;
            }
            return adView;
        }

        @Override
        public void setVideoAdListener(VideoAdListener listener) {
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> listener.onAdClicked(v, this));
                }
            }
            if (creativeViews != null) {
                for (View view : creativeViews) {
                    view.setOnClickListener(v -> listener.onAdCreativeClick(v, this));
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
        }
    }
}
