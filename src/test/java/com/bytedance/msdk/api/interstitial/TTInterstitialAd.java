// Test-scope fake of the GroMore v1 interstitial ad, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.adapter.ks.KsInterstitialAdapter;

public class TTInterstitialAd {
    /**
     * First link of the chain to the Kuaishou ad: adapter, then ad, then ksAd.
     */
    public KsInterstitialAdapter adapter;
}
