package com.obtador.ads.core;

/**
 * Visibility of a registered ad view.
 */
public interface ImpressionListener {
    /**
     * InteractionChecker only ever passes true. Hiding is reported through onHide.
     */
    void onImpression(boolean impression);

    void onHide();
}
