package com.tornerel.ads.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.listener.RewardedVideoAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.adcore.TestSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class TorneRelAdLoaderTest {
    private LoopbackServer server;
    private Activity activity;
    /**
     * Written by the record() proxies in call order, and cleared between phases.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // An event threshold of 100 keeps the event batcher out of these tests.
        server = TestSdk.start(100);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 1: a rewarded ad unit of a GDT interstitial-as-rewarded (eCPM 10) and a GDT express (eCPM 5) line item, both
    // loading at once; each show goes loaded/shown/video/reward/closed to both listeners, with the reward token.
    @Test
    public void rewardedVideoShowsEachGdtLineItem() throws Exception {
        // The token answer is decrypted into "tk-1", which appears in onRewarded and onAdClosed of
        // the new listener.
        server.answer("/v3/ska/source", 200, "{\"code\":200,\"data\":\"" + TestSdk.encryptedToken() + "\"}");
        // parallel_count 2 loads both line items at once. The reward item and number come out as
        // "name: coin, value: 5".
        serve("rv1", 4, "{\"parallel_count\":2}", "\"ad_reward_item\":\"coin\",\"ad_reward_num\":5",
                lineItem("full", 10, "\"is_fullscreen_video\":1", "full1"), lineItem("express", 5, "", "express1"));
        RewardedVideoAd ad = TorneRelAdLoader.getRewardedVideo(activity, "rv1");
        // The new and old listener APIs both get every call. The old one is prefixed "old ".
        ad.setADListener(record(com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener.class, ""));
        ad.setAdListener(record(RewardedVideoAdListener.class, "old "));
        TorneRelAdLoader.loadRewardedVideo(activity, "rv1");
        TestSdk.await(() -> events.contains("old onAdLoaded"));
        assertTrue(TorneRelAdLoader.getRewardedVideo(activity, "rv1").isReady());

        showAndPlay(ad);
        // onAdLoaded fires once, for the eCPM 10 item, which is shown first.
        assertEquals("[onAdLoaded GDT 10.0, old onAdLoaded, " + played("10.0"), events.toString());

        events.clear();
        // The eCPM 5 item is still loaded, so the unit stays ready for a second show.
        assertTrue(ad.isReady());
        showAndPlay(ad);
        // No second onAdLoaded: the second show plays the eCPM 5 item.
        assertEquals("[" + played("5.0"), events.toString());
    }

    private static String played(String ecpm) {
        // A plain replace, not String.format, fills every %1$s with the same eCPM.
        return ("onAdShown GDT %1$s, old onAdShown, onVideoStarted GDT %1$s, old onVideoStarted, onVideoCompleted GDT %1$s, "
                + "old onVideoCompleted, onRewarded GDT %1$s tk-1 name: coin, value: 5, old onRewarded name: coin, value: 5, "
                + "onAdClosed GDT %1$s tk-1, old onAdClosed]").replace("%1$s", ecpm);
    }

    // Job 2: a bid of 10 beats a line item of 5 and hears it won; against a line item of 20 it hears it lost to 20.
    @Test
    public void headerBiddingEcpmDecidesAndTheNoticeReachesGdt() throws Exception {
        String bid = "\"is_fullscreen_video\":1,\"is_bidding\":1";
        serve("hb1", 4, "{}", "", lineItem("bid", 1, bid, "bidwin"), lineItem("express", 5, "", "e1"));
        load("hb1");
        // The bid comes back at eCPM 10, above the express item's 5, so it wins. The notice's 1000
        // is 100 times that eCPM.
        assertEquals("[onAdLoaded GDT 10.0]", events.toString());
        assertTrue(UnifiedInterstitialAD.notices().contains("bidwin win 1000"));

        events.clear();
        serve("hb2", 4, "{}", "", lineItem("bid", 1, bid, "bidloss"), lineItem("express", 20, "", "e2"));
        load("hb2");
        // Here the express item's 20 wins. The bid's loss notice carries 2000, again 100 times the
        // winning eCPM.
        assertEquals("[onAdLoaded GDT 20.0]", events.toString());
        assertTrue(UnifiedInterstitialAD.notices().toString(), UnifiedInterstitialAD.notices().contains("bidloss loss 2000 1 "));

        // an auto-loading unit: its loader starts the bid, and reports the bid's request (3000)
        events.clear();
        List<String> requests = new ArrayList<>();
        // Keeps the "li" of every event with id 3000. TestSdk.start clears these callbacks for the
        // next test.
        SdkCore.getInstance().getEventCallbacks().add(data -> {
            if (data.getEventId() == 3000) requests.add(data.getEvent().optString("li"));
        });
        // The auto_load property makes this an auto-loading unit.
        serve("hb3", 4, "{}", "\"auto_load\":{\"call_load_wait_time\":30}", lineItem("bid", 1, bid, "bidauto"),
                lineItem("express", 5, "", "e3"));
        load("hb3");
        assertTrue(requests.toString(), requests.contains("bid"));
    }

    // Job 3: the only line item names Kuaishou, which has no rewarded video adapter.
    @Test
    public void networkWithoutAdapterFailsTheLoad() throws Exception {
        // The only line item is network 10 with no server_extras, so no adapter can be found.
        serve("none1", 4, "{}", "", "{\"li\":\"ks\",\"nw\":10}");
        RewardedVideoAd ad = TorneRelAdLoader.getRewardedVideo(activity, "none1");
        ad.setADListener(record(com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener.class, ""));
        ad.setAdListener(record(RewardedVideoAdListener.class, "old "));
        ad.loadAd();
        // Two events: the same failure reaches the new and the old listener.
        TestSdk.await(() -> events.size() == 2);
        String error = "onAdFailedToLoad code: 4, message: Invalid Request, innerMessage: No Adapter For Network KUAISHOU,"
                + " AdType RewardedVideo, adUnit: none1";
        assertEquals("[" + error + ", old " + error + "]", events.toString());
    }

    /**
     * Uses only the new-API listener and returns at its first event.
     */
    private void load(String adUnitId) throws Exception {
        RewardedVideoAd ad = TorneRelAdLoader.getRewardedVideo(activity, adUnitId);
        ad.setADListener(record(com.tornerel.ads.core.api.listener.newapi.RewardedVideoAdListener.class, ""));
        ad.loadAd();
        TestSdk.await(() -> !events.isEmpty());
    }

    // Reward tips over the Activity the GDT video plays in: for a white-listed network (5) style 2 shows the tip text
    // as a toast, style 1 puts the rewardvideoad_tip view with it into that Activity; other networks get no tip.
    @Test
    public void rewardTipsShowOverTheGdtVideo() throws Exception {
        showTips("tip2", 2, "5");
        assertEquals("Watch it all for coins", ShadowToast.getTextOfLatestToast());
        // Style 1 puts the tip view into the video Activity.
        TextView tip = showTips("tip1", 1, "5").findViewById(R.id.reward_video_tip_desc);
        assertEquals("Watch it all for coins", tip.getText().toString());
        int toasts = ShadowToast.shownToastCount();
        // The white list names network 1, not the line item's 5. So there is no tip view and the
        // toast count is unchanged.
        assertNull(showTips("none", 2, "1").findViewById(R.id.reward_video_tip_desc));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    private Activity showTips(String adUnitId, int styleId, String whiteList) throws Exception {
        events.clear();
        // The pos id is the unit id, so each call gets its own line item.
        serve(adUnitId, 4, "{}", "\"reward_tips_style\":{\"style_id\":" + styleId + ",\"tip_text\":\"Watch it all for coins\","
                + "\"white_list\":[\"" + whiteList + "\"]}", lineItem("express", 5, "", adUnitId));
        load(adUnitId);
        TorneRelAdLoader.getRewardedVideo(activity, adUnitId).show(activity, "scene1");
        Activity video = openVideo();
        // One second of looper time lets the tip appear before the caller checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return video;
    }

    // Android's part: opens the Activity that the GDT stand-in plays its video in.
    private Activity openVideo() {
        // Lets show() run, so its startActivity is recorded.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ADActivity.class, intent).setup().get();
    }

    // Shows the ad and lets its video play (15 s on the main looper's clock) while the reward token comes in.
    private void showAndPlay(RewardedVideoAd ad) throws Exception {
        ad.show(activity, "scene1");
        openVideo();
        // Each round advances 200 ms of looper time, and await's real sleeps let the token request
        // answer. "old onAdClosed" is the last event of a show.
        TestSdk.await(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return events.contains("old onAdClosed");
        });
    }

    private void serve(String adUnitId, int adType, String mediation, String property, String... lineItems) {
        // The mediation value is inserted raw, so callers pass a JSON object such as "{}".
        // property is one or more extra fields of ad_property.
        server.answer("/v3/ska/ad_config", 200, "{\"ad_config\":[{\"ad_property\":{\"ad_id\":\"" + adUnitId
                + "\",\"ad_type\":" + adType + ",\"mediation\":" + mediation + (property.isEmpty() ? "" : "," + property)
                + "},\"mediations\":[" + String.join(",", lineItems) + "]}]}");
    }

    private static String lineItem(String id, float ecpm, String extra, String posId) {
        // Every line item is network 5, which the listeners report as GDT. A float eCPM gives
        // "bidfloor":10.0, and the pos id is the name in GDT's notices.
        return "{\"li\":\"" + id + "\",\"nw\":5,\"bidfloor\":" + ecpm + (extra.isEmpty() ? "" : "," + extra)
                + ",\"server_extras\":{\"app_id\":\"gdt1\",\"pos_id\":\"" + posId + "\"}}";
    }

    // A listener that writes each call to events: its name, then the line item's network, eCPM and reward token.
    private <T> T record(Class<T> type, String prefix) {
        // Every listener method returns null. Arguments that are ILineItem become network, eCPM
        // and token, and others are appended as they are. trim() drops the space an empty token
        // leaves, as in "onAdLoaded GDT 10.0".
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(prefix + method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                event.append(" ").append(arg instanceof ILineItem ? ((ILineItem) arg).getNetwork() + " "
                        + ((ILineItem) arg).getEcpm() + " " + ((ILineItem) arg).getTId() : arg);
            }
            events.add(event.toString().trim());
            return null;
        }));
    }
}
