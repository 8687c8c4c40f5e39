package com.tornerel.ads.core.api.ad.track;

/**
 * Hears that a tracked view made its impression (no-op by default).
 */
public class SimpleImpressionListener {
    /**
     * Called on the UI thread, at most once for each trackImpression.
     */
    public void onImpression() {
    }
}
