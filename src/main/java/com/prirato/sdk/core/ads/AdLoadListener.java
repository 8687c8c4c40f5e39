package com.prirato.sdk.core.ads;

/**
 * What the Unity side hands AdManager2.loadAd to hear about the load (an AdRequestCallback).
 */
public interface AdLoadListener {
}
