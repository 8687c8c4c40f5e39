package com.tornerel.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.MixViewAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.listener.newapi.SplashAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adcore.TestSdk;
import com.tornerel.ads.mediation.helper.MobrainHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

/** The jobs of issue 9, run from the public ad objects against the GroMore, Pangle and Kuaishou stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MediationJobsTest {
    /**
     * The record proxy's text for the "gm1" line item: its network, eCPM 5.0, then its secondary
     * line item's text.
     */
    private static final String GM = "MOBRAIN 5.0 network: TOUTIAO, adUnitId: gm1, eCPM: 10.0";
    private LoopbackServer server;
    private Activity activity;
    /**
     * Filled by record(); tests clear it between phases.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start(100);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 1: a Kuaishou bid (10) and a GroMore express line item (5): GroMore loads first, the higher bid shows first;
    // each shows, takes a click and closes.
    @Test
    public void interstitialShowsKuaishouBidThenGroMore() throws Exception {
        // Parallel count 2, so both load together. The bid's eCPM of 10 replaces its bidfloor of
        // 1, as the later events show.
        serve("i1", 2, "{\"parallel_count\":2}", lineItem("ks", 10, 1, ",\"is_bidding\":1", ""),
                lineItem("gm", 1, 5, "", ""));
        InterstitialAd ad = TorneRelAdLoader.getInterstitial(activity, "i1");
        ad.setADListener(record(com.tornerel.ads.core.api.listener.newapi.AdListener.class));
        ad.loadAd();
        // The first event is a load; by then the ad is ready.
        TestSdk.await(() -> !events.isEmpty());
        assertTrue(ad.isReady());
        showClickAndClose(() -> ad.show(activity));
        String ks = "KUAISHOU 10.0 null";
        // The load is reported for the 5.0 line item, but the first show goes to the 10.0 bid.
        assertEquals("[onAdLoaded MOBRAIN 5.0 null, onAdShown " + ks + ", onAdClicked " + ks + ", onAdClosed " + ks + "]",
                events.toString());

        events.clear();
        // The second line item is still ready after the first show.
        assertTrue(ad.isReady());
        showClickAndClose(() -> ad.show(activity));
        assertEquals("[onAdShown " + GM + ", onAdClicked " + GM + ", onAdClosed " + GM + "]", events.toString());
    }

    // Job 2: GroMore express and native feeds and a Pangle feed load with their texts, render, show and take a click;
    // the express feed's dislike closes it.
    @Test
    public void feedListsOfGroMoreAndPangle() throws Exception {
        // In express mode "1" the network renders the view, so title and body come back null. The
        // view tagged "dislike" hides it.
        String expressView = feed("f1", lineItem("gm", 1, 5, "", "\"feedlist_mode\":\"1\","), view -> {
            ((ViewGroup) view).getChildAt(0).performClick();
            view.findViewWithTag("dislike").performClick();
        });
        assertEquals("null|null [onAdLoaded MOBRAIN 5.0 null, onAdShown " + GM  // an express feed's texts are the network's
                + " feed, onAdClicked " + GM + " feed, onAdClosed " + GM + " feed] GONE", expressView);

        NativeAdLayout layout = NativeAdLayout.getSmallLayout();
        // In native mode "2" the texts come from the ad and are drawn into the small layout's
        // title view.
        String nativeView = feed("f2", lineItem("gm", 1, 5, "", "\"feedlist_mode\":\"2\","),
                view -> view.findViewById(layout.getTitleId()).performClick());
        assertEquals("GroMore stand-in ad|A feed ad of the GroMore stand-in [onAdLoaded MOBRAIN 5.0 null, onAdShown "
                + GM + " feed, onAdClicked " + GM + " feed] VISIBLE", nativeView);

        String tt = "TOUTIAO 5.0 null";
        // Network 4 with no feed mode still yields a native view with texts.
        String pangleView = feed("f3", lineItem("tt", 4, 5, "", ""),
                view -> view.findViewById(layout.getTitleId()).performClick());
        assertEquals("Pangle stand-in ad|A feed ad of the Pangle stand-in [onAdLoaded " + tt + ", onAdShown " + tt
                + " feed, onAdClicked " + tt + " feed] VISIBLE", pangleView);
    }

    // Job 3: a GroMore splash loads without showing, shows over the Activity, takes a click and is skipped; loaded
    // again, it closes when its countdown ends.
    @Test
    public void splashSkipsOrEndsItsCountdown() throws Exception {
        // Splash mode "1" with backfill network "4".
        serve("s1", 7, "{}", lineItem("gm", 1, 5, "", "\"splash_mode\":\"1\",\"splash_backfill_network\":\"4\","));
        SplashAd ad = TorneRelAdLoader.getSplashAd(activity, "s1");
        ad.setADListener(record(SplashAdListener.class));
        // Loads without showing; showAd below puts it on the Activity.
        ad.loadAdOnly();
        TestSdk.await(() -> !events.isEmpty());
        assertTrue(ad.isReady());
        assertEquals("[onAdLoaded MOBRAIN 5.0 null]", events.toString());
        ad.showAd();
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        decor.findViewWithTag("ad").performClick();
        decor.findViewWithTag("skip").performClick();
        // Skip is followed by close, and afterwards the ad view is gone from the decor.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("[onAdLoaded MOBRAIN 5.0 null, onAdShown " + GM + ", onAdClicked " + GM + ", onAdSkipped " + GM
                + ", onAdClosed " + GM + "]", events.toString());
        assertEquals(null, decor.findViewWithTag("ad"));

        events.clear();
        // Unlike the first load, this load's event carries the line item with its secondary line
        // item.
        ad.loadAdOnly();
        TestSdk.await(() -> !events.isEmpty());
        ad.showAd();
        // There is no skip this time; 6 s lets the countdown end and close the ad.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("[onAdLoaded " + GM + ", onAdShown " + GM + ", onAdClosed " + GM + "]", events.toString());
    }

    // Job 4: a mix view shows a GroMore native feed over the Activity; a mix full screen ad shows a Kuaishou
    // interstitial.
    @Test
    public void mixViewAndMixFullScreen() throws Exception {
        serve("mv1", 8, "{}", lineItem("gm", 1, 5, "", "\"feedlist_mode\":\"2\","));
        MixViewAd mixView = TorneRelAdLoader.getMixViewAd(activity, "mv1");
        // These listener methods take no arguments, so the events hold bare names.
        mixView.setAdListener(record(AdListener.class));
        mixView.loadAd();
        TestSdk.await(() -> !events.isEmpty());
        // Shows over the Activity, so the title is found among its views.
        mixView.showUnity(activity);
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(NativeAdLayout.getSmallLayout().getTitleId());
        assertEquals("GroMore stand-in ad", title.getText().toString());
        assertEquals("[onAdLoaded, onAdShown]", events.toString());

        events.clear();
        // "ad_type":2 goes at the line item's top level.
        serve("mf1", 6, "{}", lineItem("ks", 10, 2, ",\"ad_type\":2", ""));
        MixFullScreenAd mixFull = TorneRelAdLoader.getMixFullScreenAd(activity, "mf1");
        mixFull.setAdListener(record(AdListener.class));
        mixFull.loadAd();
        TestSdk.await(() -> !events.isEmpty());
        showClickAndClose(() -> mixFull.show(activity));
        assertEquals("[onAdLoaded, onAdShown, onAdClicked, onAdClosed]", events.toString());
    }

    // Job 5: GroMore inits once, with the OAID and the personal-ads switch of the Global config.
    @Test
    public void mobrainInitReachesGroMoreOnce() throws Exception {
        // An earlier test may have set the static flag. Clearing it makes this init reach the SDK.
        Field initialized = MobrainHelper.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        int count = GMMediationAdSdk.getInitCount();
        MobrainHelper.init(activity, "gmapp");
        MobrainHelper.init(activity, "gmapp");
        ShadowLooper.idleMainLooper();  // the config loads (the SDK stays inited for the other tests)
        // Two init calls lead to one SDK init.
        assertEquals(count + 1, GMMediationAdSdk.getInitCount());
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertEquals("gmapp", GMMediationAdSdk.getInitConfig().getAppId());
        GMPrivacyConfig privacy = GMMediationAdSdk.getInitConfig().getPrivacyConfig();
        assertEquals(TorneRelAds.getDefault().getOAID(), privacy.getDevOaid());
        assertTrue(privacy.isLimitPersonalAds());
        // The switch is read at use: swapping the Global after init flips the same privacy object.
        Field global = ConfigRequest.class.getDeclaredField("global");
        global.setAccessible(true);
        // "pr":1 lifts the personal-ads limit.
        global.set(ConfigRequest.getInstance(), Global.fromJson("{\"pr\":1}"));
        assertFalse(privacy.isLimitPersonalAds());
    }

    private interface ViewAction {
        void run(View view);
    }

    // Loads a feed list ad unit, renders its first feed in the small layout on the Activity, lets it show, acts on
    // it; gives the feed's title|body, the events and the view's visibility.
    private String feed(String adUnitId, String lineItem, ViewAction action) throws Exception {
        // events is shared, so each feed's list starts empty.
        events.clear();
        serve(adUnitId, 5, "{}", lineItem);
        FeedList feedList = new FeedList(activity);
        feedList.setAdUnitId(adUnitId);
        feedList.setADListener(record(FeedAdListener.class));
        feedList.setExpressAdSize(new AdSize(320, 180));  // as the Unity bridge does
        feedList.loadAd();
        TestSdk.await(() -> !events.isEmpty());
        Feed feed = feedList.getFeedList().get(0);
        View view = feed.getView(NativeAdLayout.getSmallLayout());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TestSdk.await(() -> {
            // Drawing happens on the main looper. Polling idles it in 20 ms steps until onAdShown
            // follows onAdLoaded.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);  // lets the view draw
            return events.size() > 1;
        });
        action.run(view);
        // Gives title|body, then the events, then VISIBLE or GONE.
        return feed.getFeedData().getTitle() + "|" + feed.getFeedData().getBody() + " " + events
                + (view.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE");
    }

    // Shows through the ad object, clicks the dialog the network opened and lets it close by itself (3 s).
    private static void showClickAndClose(Runnable show) {
        show.run();
        ShadowLooper.idleMainLooper();
        // The network's dialog is taken as the latest dialog; its ad view carries the tag "ad".
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad").performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    private void serve(String adUnitId, int adType, String mediation, String... lineItems) {
        // mediation is a raw JSON object, for example "{}" or "{\"parallel_count\":2}".
        server.answer("/v3/ska/ad_config", 200, "{\"ad_config\":[{\"ad_property\":{\"ad_id\":\"" + adUnitId
                + "\",\"ad_type\":" + adType + ",\"mediation\":" + mediation + "},\"mediations\":["
                + String.join(",", lineItems) + "]}]}");
    }

    // A line item of the network (id: its name + "1", also its code id), with more top-level fields and server extras.
    private static String lineItem(String network, int networkId, float ecpm, String fields, String extras) {
        // fields must start with a comma and extras must end with one, since both are spliced in.
        // lineItem("gm", 1, 5, "", "") gives
        // {"li":"gm1","nw":1,"bidfloor":5.0,"server_extras":{"app_id":"gmapp","code_id":"gm1","pos_id":"1001"}}.
        return "{\"li\":\"" + network + "1\",\"nw\":" + networkId + ",\"bidfloor\":" + ecpm + fields
                + ",\"server_extras\":{" + extras + "\"app_id\":\"" + network + "app\",\"code_id\":\"" + network
                + "1\",\"pos_id\":\"1001\"}}";
    }

    // A listener that writes each call to events: its name, the line item's network, eCPM and secondary line item,
    // and "feed" for a feed.
    private <T> T record(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            StringBuilder event = new StringBuilder(method.getName());
            // Methods with no arguments receive null args.
            for (Object arg : args == null ? new Object[0] : args) {
                // A line item is written as network, eCPM and secondary line item, a feed as
                // "feed", and anything else by toString.
                event.append(" ").append(arg instanceof ILineItem ? ((ILineItem) arg).getNetwork() + " "
                        + ((ILineItem) arg).getEcpm() + " " + ((ILineItem) arg).getSecondaryLineItem()
                        : arg instanceof Feed ? "feed" : arg);
            }
            events.add(event.toString());
            // Returning null fits only void or object-returning methods; a primitive return type
            // would throw NullPointerException.
            return null;
        }));
    }
}
