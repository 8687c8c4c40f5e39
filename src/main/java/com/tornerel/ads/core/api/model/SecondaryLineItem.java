/*
 * Holds the network, ad unit id and eCPM of the network ad behind a mediation line item, filled
 * once through its Builder and then only read through getters and toString().
 */
package com.tornerel.ads.core.api.model;

/**
 * The network ad behind a mediation line item (e.g. the one GroMore picked).
 */
public class SecondaryLineItem {
    private Network network;
    private String adUnitId;
    private double eCPM;

    public static Builder newBuilder() {
        return new Builder();
    }

    public Network getNetwork() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double geteCPM() {
        return eCPM;
    }

    @Override
    public String toString() {
        return "network: " + network + ", adUnitId: " + adUnitId + ", eCPM: " + eCPM;
    }

    public static class Builder {
        /**
         * Each Builder writes into one instance made up front, so build() returns that same object
         * each time, and setter calls made after build() still change it.
         */
        private final SecondaryLineItem item = new SecondaryLineItem();

        public Builder setNetwork(Network network) {
            item.network = network;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            item.adUnitId = adUnitId;
            return this;
        }

        public Builder seteCPM(double eCPM) {
            item.eCPM = eCPM;
            return this;
        }

        public SecondaryLineItem build() {
            return item;
        }
    }
}
