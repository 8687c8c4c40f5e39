package com.tornerel.ads.core.internal.bid;

/**
 * Tells a header bidding adapter that its bid won the ad unit's auction, and the highest other eCPM it beat (yuan).
 */
public class BidWinNotice {
    private final WinType winType;
    /**
     * The highest other eCPM this bid beat, in yuan.
     */
    private final double beatPrice;

    public BidWinNotice(WinType winType, double beatPrice) {
        this.winType = winType;
        this.beatPrice = beatPrice;
    }

    public WinType getWinType() {
        return winType;
    }

    public double getBeatPrice() {
        return beatPrice;
    }

    /**
     * BID is the only win type.
     */
    public enum WinType {
        BID
    }
}
