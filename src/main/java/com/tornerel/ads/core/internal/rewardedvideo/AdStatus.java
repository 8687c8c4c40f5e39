package com.tornerel.ads.core.internal.rewardedvideo;

import android.os.SystemClock;

/**
 * The load and show state of an ad adapter. After a failed load the adapter waits before it loads again: the no fill
 * wait after code 1, the freeze wait after code 3 (time out), the error wait after any other error (on the
 * elapsed realtime clock, like the loaders' handlers).
 */
public class AdStatus {
    private boolean loading;
    private boolean loadFinished;
    private boolean loaded;
    private boolean headerBidding;
    private boolean headerBiddingReady;
    private boolean consumed;
    private int errorWaitTime;
    private int freezeWaitTime;
    private int noFillWaitTime;
    private long nextLoadTime;
    private long callShowTime;
    private long startTime;

    public boolean isLoading() {
        return loading;
    }

    public boolean hasLoadFinished() {
        return loadFinished;
    }

    public void setErrorWaitTime(int errorWaitTime) {
        this.errorWaitTime = errorWaitTime;
    }

    public void setFreezeWaitTime(int freezeWaitTime) {
        this.freezeWaitTime = freezeWaitTime;
    }

    public void setNoFillWaitTime(int noFillWaitTime) {
        this.noFillWaitTime = noFillWaitTime;
    }

    /**
     * Gets the time the ad was shown.
     *
     * @return the start time, 0 before it was shown
     */
    public long getStartTime() {
        return startTime;
    }

    public long getCallShowTime() {
        return callShowTime;
    }

    boolean isWaiting() {
        // nextLoadTime starts at 0, so nothing waits before the first failed load. A later success
        // does not reset it; the wait simply runs out.
        return SystemClock.elapsedRealtime() < nextLoadTime;
    }

    boolean isLoaded() {
        // A consumed ad reads as not loaded until the next startLoad clears consumed.
        return loaded && !consumed;
    }

    boolean isHeaderBidding() {
        return headerBidding;
    }

    boolean isHeaderBiddingReady() {
        return headerBiddingReady;
    }

    void startLoad() {
        loading = true;
        loadFinished = false;
        loaded = false;
        consumed = false;
        // Resetting startTime makes getStartTime read 0 again until the new ad is shown.
        startTime = 0;
    }

    void loadSucceeded() {
        loading = false;
        loadFinished = true;
        loaded = true;
    }

    void loadFailed(int errorCode) {
        loading = false;
        loadFinished = true;
        loaded = false;
        // Waits are in milliseconds of elapsed realtime. Example: a noFillWaitTime of 30000 and
        // code 1 at 100000 blocks loading until 130000.
        int waitTime = errorCode == 1 ? noFillWaitTime : errorCode == 3 ? freezeWaitTime : errorWaitTime;
        nextLoadTime = SystemClock.elapsedRealtime() + waitTime;
    }

    void startHeaderBidding() {
        headerBidding = true;
        headerBiddingReady = false;
    }

    void headerBiddingFinished(boolean success) {
        headerBidding = false;
        headerBiddingReady = success;
    }

    void setCallShow() {
        // This is wall clock time, unlike nextLoadTime, so the two cannot be compared.
        callShowTime = System.currentTimeMillis();
    }

    void setShow() {
        startTime = System.currentTimeMillis();
    }

    void setConsumed() {
        consumed = true;
        // Also drops bid readiness, so isHeaderBiddingReady reads false until the next successful
        // bid.
        headerBiddingReady = false;
    }
}
