package com.tornerel.ads.core.api.requestfilter;

import com.tornerel.ads.core.api.model.ILineItem;

/**
 * Chooses the line items of an ad unit that a load may use.
 */
public interface LineItemFilter {
    /**
     * Returns true to keep the line item for this load.
     */
    boolean accept(ILineItem lineItem);
}
