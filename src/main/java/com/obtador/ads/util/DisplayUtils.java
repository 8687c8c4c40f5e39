/*
 * Reads sizes and density from the context's current display metrics.
 */
package com.obtador.ads.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounding rather than truncating: 10 dp at density 2.75 gives round(27.5) = 28 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * densityDpi is the density bucket, e.g. 480, not the panel's measured pixels per inch.
     */
    public static int getPpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }
}
