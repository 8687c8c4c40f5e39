package com.tornerel.ads.core.api.ad.nativead.layout;

/**
 * Which views of a native ad layout take clicks: all its ad views, and with addCustomView() its whole layout too.
 */
public class InteractiveArea {
    private boolean customView;

    /**
     * Starts without the custom view; only addCustomView() adds the root.
     */
    public static AllBuilder AllBuilder() {
        return new AllBuilder();
    }

    boolean hasCustomView() {
        return customView;
    }

    public static class AllBuilder {
        private final InteractiveArea area = new InteractiveArea();

        public AllBuilder addCustomView() {
            area.customView = true;
            return this;
        }

        /**
         * Returns the same instance on every call, so later addCustomView() calls still change an
         * area already built.
         */
        public InteractiveArea build() {
            return area;
        }
    }
}
