package com.tornerel.ads.core.api.listener;

/**
 * What an adapter tells its ad base of its header bidding.
 */
public interface HeaderBiddingListener {
    /**
     * The response holds the bid's eCPM; a failed bid gets an AdError instead.
     */
    void onBidSuccess(HeaderBiddingResponse response);

    void onBidFailed(AdError error);
}
