/*
 * Checks that MBInterstitialFetcher and MBFeedListFetcher reach the network's ad JSON through a
 * chain of SDK objects and return a TrackInfo with the ad's fields and the network's sub id. Each
 * test links the chain by hand, from the GroMore ad through the adapter ad down to the JSON, then
 * fetches.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.ks.KsInterstitialAdapter;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.base.TTBaseAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1/J2: the GroMore fetchers reach the network ad through the fakes of src/test (classes named as the SDK's). */
@RunWith(RobolectricTestRunner.class)
public class MBFetcherTest {

    // The Kuaishou ad's model: CUtil's DFS calls its public JSONObject getter.
    public static class KsAdTemplate {
        /**
         * The Kuaishou ad JSON; the test fills it in before fetching.
         */
        public JSONObject json;

        public JSONObject toJson() {
            return json;
        }
    }

    /**
     * Implements the Kuaishou interstitial with empty methods; only its template matters, as the
     * path to the JSON.
     */
    public static class FakeKsInterstitialAd implements KsInterstitialAd {
        public KsAdTemplate template = new KsAdTemplate();

        public int getECPM() { return 0; }
        public void setBidEcpm(int bidEcpm) { }
        public void setAdInteractionListener(AdInteractionListener listener) { }
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) { }
    }

    /**
     * adapterAd is the only link from the native ad to the GDT adapter ad, so the feed fetcher
     * must find it through this field.
     */
    public static class FakeNativeAd implements TTNativeAd {
        public TTBaseAd adapterAd;
    }

    @Test
    public void interstitialOfKuaishouGivesInteractionType() throws Exception {
        FakeKsInterstitialAd ksAd = new FakeKsInterstitialAd();
        // interaction_type 4 gives DOWNLOAD, as in CUtil's Pangle rules.
        ksAd.template.json = new JSONObject("{\"ad_id\":\"7\",\"title\":\"T\",\"interaction_type\":4}");
        KsInterstitialAdapter.KsInterstitialVideoAd adapterAd = new KsInterstitialAdapter.KsInterstitialVideoAd();
        adapterAd.ksAd = ksAd;
        TTInterstitialAd ad = new TTInterstitialAd();
        ad.adapter = new KsInterstitialAdapter();
        // Each link is a plain field set here, which the fetcher follows down to the JSON.
        ad.adapter.ad = adapterAd;

        TrackInfo info = MBInterstitialFetcher.fetch(RuntimeEnvironment.getApplication(), ad);
        BaseAdInfo base = info.getBaseAdInfo();
        assertEquals(AdContentInfo.InteractionType.DOWNLOAD, base.getInteractionType());
        assertEquals("T", base.getTitle());
        // The sub id names the network that filled the ad, here Kuaishou.
        assertEquals(Network.KUAISHOU.getNetworkId(), info.getNetworkSubId());
    }

    @Test
    public void feedOfGdtGivesInteractionType() throws Exception {
        NativeUnifiedADData gdtAd = new NativeUnifiedADData();
        // ext.pkg_name makes the GDT ad a download, rl becomes the click URL when no pkgurl is
        // given, and cl becomes the creative id, as in YUtil's rules.
        gdtAd.data = new JSONObject("{\"cl\":\"c1\",\"txt\":\"T\",\"rl\":\"http://click\",\"ext\":{\"pkg_name\":\"a.b\"}}");
        GdtNativeLoader.GdtNativeAd adapterAd = new GdtNativeLoader.GdtNativeAd();
        adapterAd.gdtAd = gdtAd;
        FakeNativeAd ad = new FakeNativeAd();
        ad.adapterAd = adapterAd;

        TrackInfo info = MBFeedListFetcher.fetch(RuntimeEnvironment.getApplication(), ad);
        BaseAdInfo base = info.getBaseAdInfo();
        assertEquals(AdContentInfo.InteractionType.DOWNLOAD, base.getInteractionType());
        assertEquals("http://click", base.getClickUrl());
        assertEquals("c1", base.getCreativeId());
        assertEquals(Network.GDT.getNetworkId(), info.getNetworkSubId());
    }
}
