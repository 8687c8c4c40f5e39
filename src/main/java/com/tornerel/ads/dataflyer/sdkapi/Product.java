package com.tornerel.ads.dataflyer.sdkapi;

/** The product whose events a DataFlyer sends. */
public enum Product {
    /**
     * name() goes into each event's product field, so renaming a constant changes the sent data.
     */
    PriraTo_Sdk,
    TorneRel_Ads
}
