// Test-scope fake of the GroMore v1 Kuaishou interstitial adapter, only so that the fetchers (which look classes up by name) find it.
package com.bytedance.msdk.adapter.ks;

import com.bytedance.msdk.adapter.listener.ITTAdapterInterstitialListener;
import com.bytedance.msdk.base.TTBaseAd;
import com.kwad.sdk.api.KsInterstitialAd;

/**
 * Together with TTInterstitialAd this forms the chain adapter, ad, ksAd that leads to the Kuaishou
 * ad.
 */
public class KsInterstitialAdapter implements ITTAdapterInterstitialListener {
    public KsInterstitialVideoAd ad;

    public static class KsInterstitialVideoAd extends TTBaseAd {
        public KsInterstitialAd ksAd;
    }
}
