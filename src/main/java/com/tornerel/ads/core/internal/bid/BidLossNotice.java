package com.tornerel.ads.core.internal.bid;

/**
 * Tells a header bidding adapter that its bid lost the ad unit's auction, and the winner's eCPM (yuan).
 */
public class BidLossNotice {
    /**
     * The winner's eCPM, in yuan. Any double is kept as given.
     */
    private final double winnerPrice;

    public BidLossNotice(double winnerPrice) {
        this.winnerPrice = winnerPrice;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }
}
