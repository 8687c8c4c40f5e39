package com.prirato.sdk.core.ads;

public class MixViewLoadListener extends LoadListener {

    public MixViewLoadListener(AdManager2 manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
