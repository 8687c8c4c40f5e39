package com.obtador.ads.util;

import com.obtador.ads.core.action.TouchCoordinates;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the touch macros of the click tracking urls: __DOWN_X__, __DOWN_Y__, __UP_X__, __UP_Y__, __WIDTH__,
 * __HEIGHT__, __TIME__.
 */
public final class ClickUrlBuilder {

    /**
     * Returns a new list, empty for null urls. Each macro is replaced everywhere in the url, and a
     * null url or coordinate throws.
     */
    public static List<String> build(ArrayList<String> urls, TouchCoordinates c) {
        List<String> built = new ArrayList<>();
        if (urls == null) {
            return built;
        }
        for (String url : urls) {
            built.add(url.replace("__DOWN_X__", c.downX).replace("__DOWN_Y__", c.downY)
                    .replace("__UP_X__", c.upX).replace("__UP_Y__", c.upY)
                    .replace("__WIDTH__", c.width).replace("__HEIGHT__", c.height)
                    .replace("__TIME__", c.time));
        }
        return built;
    }
}
