package com.tornerel.ads.core.api.listener.newapi;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * What a splash ad tells the app besides the AdListener events.
 */
public interface SplashAdListener extends AdListener {
    /**
     * Names the line item whose splash the user skipped.
     */
    void onAdSkipped(ILineItem lineItem);
}
