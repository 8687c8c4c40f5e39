/*
 * Process-wide holder of banner display state: handler, popup window, banner ads, context, and a
 * position code or dp offsets. Callers fill these public fields directly. computePosition turns
 * them into a pixel offset relative to the given view. It needs context, and bannerAds unless
 * position is -1.
 */
package com.obtador.ads.core.banner;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.obtador.ads.NathBannerAds;
import com.obtador.ads.util.DisplayUtils;

public class UnityBannerManager {
    private final String tag = "UnityBanner";
    private static UnityBannerManager instance = null;
    public Handler handler;
    public PopupWindow popupWindow;
    public NathBannerAds bannerAds;
    public Context context;
    public int position = -1;

    public int offsetX;
    public int offsetY;

    private UnityBannerManager() {
    }

    public static UnityBannerManager getInstance() {
        // Created lazily on the first call and shared by every later caller.
        if (instance == null) {
            synchronized (UnityBannerManager.class) {
                if (instance == null) {
                    instance = new UnityBannerManager();
                }
            }
        }
        return instance;
    }

    public final Point computePosition(View view) {
        // Position -1 uses the custom offsets, both in dp, with the y offset raised by the view's
        // height. For example, offsetY 100 dp at density 2 gives 200 px; minus a 50 px view
        // height, that is 150.
        if (this.position == -1) {
            int w = DisplayUtils.dpToPx(this.context, this.offsetX);
            int h = DisplayUtils.dpToPx(this.context, this.offsetY) - view.getHeight();

            return new Point(w, h);
        }
        // Horizontal offset: codes 0, 1 and 6 center the banner width within the view width, 2 and
        // 4 use 0, and 3 and 5 align right. For example, a 1080 px view with a 320 dp banner at
        // density 3 (960 px) gives (1080 - 960) / 2 = 60.
        int width = view.getWidth();
        int width2 = DisplayUtils.dpToPx(this.context, bannerAds.getAdSize().getWidth());
        int height = DisplayUtils.dpToPx(this.context, bannerAds.getAdSize().getHeight());
        int i = 0;
        switch (this.position) {
            case 0:
            case 1:
            case 6:
                i = (width - width2) / 2;
                break;
            case 2:
            case 4:
                i = 0;
                break;
            case 3:
            case 5:
                i = width - width2;
                break;
            default:
                Log.w("AdsUnity", "Attempted to position ad with invalid ad position. Using default center horizontal position.");
                i = (width - width2) / 2;
                break;
        }
        int i2 = 0;
        // Vertical offset: codes 0, 2 and 3 use minus the view height, and 6 uses the negated sum
        // of view and banner heights, halved. Codes 1, 4 and 5 use minus the banner height. The
        // default case logs a warning and falls through into that last branch.
        switch (this.position) {
            case 0:
            case 2:
            case 3:
                i2 = -view.getHeight();
                break;
            case 6:
                i2 = ((-view.getHeight()) - height) / 2;
                break;
            default:
                Log.w("AdsUnity", "Attempted to position ad with invalid ad position. Using default bottom vertical position.");
            case 1:
            case 4:
            case 5:
                i2 = -height;
                break;
        }
        return new Point(i, i2);
    }


}
