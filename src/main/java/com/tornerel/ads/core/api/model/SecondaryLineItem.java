package com.tornerel.ads.core.api.model;

/**
 * The network ad behind a mediation line item (e.g. the one GroMore picked).
 */
public class SecondaryLineItem {
    private Network network;
    private String adUnitId;
    private double eCPM;

    public Network getNetwork() {
        return network;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double geteCPM() {
        return eCPM;
    }
}
