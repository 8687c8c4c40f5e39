package com.prirato.sdk.core.ads;

public class MixFullScreenLoadListener extends LoadListener {

    public MixFullScreenLoadListener(AdManager2 manager, AdLoadListener loadListener) {
        super(manager, loadListener);
    }
}
