package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * The creative info of an interstitial.
 */
public class InterstitialData extends AdContentInfo {
}
