/*
 * Loads one filling line item through SequentialLoader, shows the ready TestAdapter on a
 * Robolectric Activity, and then fires rewards until the adapter holds the token that the loopback
 * server returned for /v3/ska/source. The request's header shows how the body was encoded.
 */
package com.tornerel.ads.core.internal.rewardedvideo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.internal.adcore.TestSdk;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.loader.SequentialLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoAdBaseTest {

    // Job 5: the shown rewarded video requests its reward token at v3/ska/source; the reward then carries the token.
    @Test
    public void shownAdRequestsTheRewardToken() throws Exception {
        LoopbackServer server = TestSdk.start(100);
        // The server answers with TestSdk's encrypted token, which the adapter is expected to hold
        // as "tk-1" once the token has been handled.
        server.answer("/v3/ska/source", 200, "{\"code\":200,\"data\":\"" + TestSdk.encryptedToken() + "\"}");

        AdUnitConfig unit = AdUnitConfig.parse("app1", "unit1", new JSONObject("{\"ad_config\":[{\"ad_property\":"
                + "{\"ad_id\":\"unit1\",\"ad_type\":4},\"mediations\":[{\"li\":\"gdt\",\"nw\":5,\"server_extras\":{\"mode\":\"fill\"}}]}]}"));
        SequentialLoader<TestAdapter> loader = new SequentialLoader<>(unit, null, TestAdapter.CREATOR);
        loader.startLoading();
        // Runs the zero-delay fill that TestAdapter posts, so getReadyAd has an adapter to return.
        ShadowLooper.idleMainLooper();
        TestAdapter adapter = loader.getReadyAd();
        adapter.innerShow(Robolectric.setupActivity(Activity.class));
        ShadowLooper.idleMainLooper();

        // Each poll fires another reward, since the token request may not have finished when the
        // first one is sent.
        TestSdk.await(() -> {
            adapter.getListener().onRewarded(new RewardedVideoAd.RewardItem("coin", 1));
            return "tk-1".equals(adapter.getTId());
        });
        LoopbackServer.Request request = server.requests("/v3/ska/source").get(0);
        // The token request must carry "aesgzip" in its x-ssp-ce header.
        assertEquals("aesgzip", request.header("x-ssp-ce"));
        server.stop();
    }
}
