package com.prirato.sdk.core.ads;

public class SplashLoadListener extends LoadListener {

    public SplashLoadListener(AdManager2 manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
