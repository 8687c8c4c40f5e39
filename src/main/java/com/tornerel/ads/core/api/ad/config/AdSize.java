package com.tornerel.ads.core.api.ad.config;

import android.content.Context;

import com.tornerel.ads.core.api.utils.ScreenUtil;

/**
 * The size (dp) an express ad is asked for; a height of 0 leaves it to the ad.
 */
public class AdSize {
    private final float width;
    private final float height;

    public AdSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Truncates toward zero, so a width of 359.8 dp gives 359.
     */
    public int getWidth() {
        return (int) width;
    }

    public int getHeight() {
        return (int) height;
    }

    public int getWidthPx(Context context) {
        // Converts the unrounded float, so 359.8 dp is not first cut to 359.
        return ScreenUtil.dp2px(context, width);
    }

    @Override
    public String toString() {
        return getWidth() + "*" + getHeight();
    }
}
