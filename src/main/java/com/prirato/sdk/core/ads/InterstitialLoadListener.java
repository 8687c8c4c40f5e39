package com.prirato.sdk.core.ads;

public class InterstitialLoadListener extends LoadListener {

    public InterstitialLoadListener(AdManager2 manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
