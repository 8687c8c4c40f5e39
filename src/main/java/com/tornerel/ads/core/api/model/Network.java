package com.tornerel.ads.core.api.model;

/**
 * The ad network of a line item; the ids are the server's "nw".
 */
public enum Network {
    /**
     * Any id with no match gives UNKNOWN, never null, so callers need no null check.
     */
    UNKNOWN(0),
    MOBRAIN(1),
    APPLOVIN_MAX(2),
    MOPUB(3),
    TOUTIAO(4),
    GDT(5),
    BAIDU(6),
    SIGMOB(7),
    UNITY(8),
    YKY(9),
    KUAISHOU(10),
    MINTEGRAL(11),
    ADMOB(12);

    private final int networkId;

    Network(int networkId) {
        this.networkId = networkId;
    }

    /**
     * A linear scan over all values; an unmatched id falls back to UNKNOWN.
     */
    public static Network fromId(int networkId) {
        for (Network network : values()) {
            if (network.networkId == networkId) return network;
        }
        return UNKNOWN;
    }

    public int getNetworkId() {
        return networkId;
    }
}
