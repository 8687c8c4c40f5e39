package com.tornerel.ads.core.api.listener;

/**
 * The result of a line item's header bidding: the eCPM it bid.
 */
public class HeaderBiddingResponse {
    /**
     * Stays 0 when the builder never sets it.
     */
    private double ecpm;

    public static Builder Builder() {
        return new Builder();
    }

    public double getECPM() {
        return ecpm;
    }

    public static class Builder {
        private final HeaderBiddingResponse response = new HeaderBiddingResponse();

        public Builder setECPM(double ecpm) {
            response.ecpm = ecpm;
            return this;
        }

        /**
         * Returns the same instance on every call, so a later setECPM changes a response already
         * built.
         */
        public HeaderBiddingResponse build() {
            return response;
        }
    }
}
