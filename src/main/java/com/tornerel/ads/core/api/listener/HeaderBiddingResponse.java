package com.tornerel.ads.core.api.listener;

/**
 * The result of a line item's header bidding: the eCPM it bid.
 */
public class HeaderBiddingResponse {
    private double ecpm;

    public double getECPM() {
        return ecpm;
    }
}
