package com.tornerel.ads.core.internal.listener;

/**
 * Hears an ad unit's events: the load result from its loader, and the shown ad's events. A loader hears its
 * adapters through it, and tells the ad object through it.
 */
public interface AdUnitListener extends LoadListener {
    /**
     * lineItemId is the code of the line item whose ad raised the event.
     */
    void onAdShown(String lineItemId);

    void onAdClicked(String lineItemId);

    void onAdClosed(String lineItemId);
}
