/*
 * An immutable width and height in dp, used for banners, video sizes and companions;
 * Banner_320_480 is one shared 320 by 480 instance.
 */
package com.obtador.ads.core;

/**
 * Ad size in dp.
 */
public final class AdSize {
    public static final AdSize Banner_320_480 = new AdSize(320, 480);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
