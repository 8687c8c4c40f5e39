/*
 * Drives three banner kinds (image, video and WebView) through create, show and tap against a
 * loopback server that answers the event, impression and click paths. Each test builds a BidInfo
 * with one impression tracker and one click tracker, then calls showAndTap. showAndTap attaches
 * the view, advances the main looper until the impression arrives, sends a down/up tap and
 * collects the event codes the ad posted as JSON. The listener records callbacks in calls, which
 * must read loaded, shown, clicked. Each test then checks its kind's last event code and landing
 * action.
 */
package com.obtador.ads.core.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.obtador.ads.NathAdListener;
import com.obtador.ads.NathAds;
import com.obtador.ads.bid.response.Creative;
import com.obtador.ads.core.webview.WebViewActivity;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.utils.ConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    LoopbackServer server;
    Activity activity;
    /**
     * Shared by the listener and by waitFor's timeout message. JUnit builds a new instance for
     * each test, so every test starts with an empty list.
     */
    final List<String> calls = new ArrayList<>();
    final NathAdListener listener = new NathAdListener() {
        public void onAdLoaded() { calls.add("loaded"); }
        public void onAdClicked() { calls.add("clicked"); }
        public void onAdShown() { calls.add("shown"); }
    };

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        server.answer("/event", 200, "");
        server.answer("/imp", 200, "");
        server.answer("/click", 200, "");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NathAds.init(activity, "app-1", null);
        // Points the event URL at the loopback server so each ad's event posts can be read back as
        // requests.
        ConfigStore.getInstance().putString(activity, "event_url", server.url() + "event");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    BidInfo bid() {
        BidInfo bid = new BidInfo();
        bid.seat = "s1";
        bid.impressionTrackers.add(server.url() + "imp");
        // The click tracker carries the __DOWN_X__ and __UP_Y__ macros. With the tap below, down x
        // 12 and up y 36 replace them, giving dx=12&uy=36.
        bid.clickTrackers.add(server.url() + "click?dx=__DOWN_X__&uy=__UP_Y__");
        return bid;
    }

    /** Shows the view, waits for the impression, taps it at (12,34)-(15,36); returns the events reported. */
    List<Integer> showAndTap(BannerAdBase ad, String creative, int events) throws Exception {
        ad.setAdListener(listener);
        final View view = ad.createView(creative);
        activity.setContentView(view);
        if (view instanceof WebView) { // Robolectric's WebView takes no frame: give it the one a device's layout gives
            ReflectionHelpers.setField(view, "mRight", 320);
            ReflectionHelpers.setField(view, "mBottom", 50);
        }
        // Waits for both the shown callback and the impression request, so the tap is sent only
        // after the ad counts as shown.
        waitFor(() -> calls.contains("shown") && !server.requests("/imp").isEmpty());
        long t = SystemClock.uptimeMillis();
        // Down at (12,34), then up 50 ms later at (15,36). Because the two points differ, the
        // click query proves which coordinate each macro took.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 12, 34, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 15, 36, 0));
        // Waits until the click tracker has fired and at least the given number of events have
        // arrived. The count is a floor, not an exact match.
        waitFor(() -> !server.requests("/click").isEmpty() && server.requests("/event").size() >= events);
        assertEquals("dx=12&uy=36", server.requests("/click").get(0).query);
        List<Integer> codes = new ArrayList<>();
        for (LoopbackServer.Request request : server.requests("/event")) {
            JSONObject body = new JSONObject(request.bodyText());
            assertEquals("s1", body.getString("seat"));
            codes.add(body.getInt("event"));
        }
        // Events come from separate requests in no fixed order, so the codes are sorted before
        // being compared.
        codes.sort(null);
        System.out.println(ad.getClass().getSimpleName() + " calls " + calls + ", events " + codes);
        assertEquals(Arrays.asList("loaded", "shown", "clicked"), calls);
        return codes;
    }

    void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !done.call(); Thread.sleep(20)) {
            // Once 5000 ms have passed, fails with the calls seen so far and the total request
            // count.
            assertTrue("timed out " + calls + " " + server.requests().size(), System.currentTimeMillis() < end);
            // Each round runs 200 ms of the paused main looper's posted work, so handlers and
            // delayed tasks posted by the ads run between polls.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    @Test
    public void imageBannerOpensLandingPageOnClick() throws Exception {
        BidInfo bid = bid();
        bid.targetUrl = "http://127.0.0.1:1/landing";
        List<Integer> codes = showAndTap(new ImageBannerAd(activity, bid), server.url() + "banner.png", 5);
        // Codes 340 to 370 appear for every banner kind. Only the last code differs per kind, and
        // it is 500 for the image banner.
        assertEquals(Arrays.asList(340, 350, 360, 370, 500), codes);
        // The tap opens the landing page in WebViewActivity, checked through the next started
        // activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void videoBannerPlaysAndOpensLandingUrl() throws Exception {
        BidInfo bid = bid();
        bid.content = new BidInfo.Content();
        bid.content.creative = new Creative();
        bid.content.creative.videoUrl = server.url() + "v.mp4";
        bid.content.creative.clickThroughUrl = "http://127.0.0.1:1/page";
        // With clickAction 2, the tap must start an activity whose data is the click-through URL,
        // as checked at the end of this test.
        bid.content.creative.clickAction = 2;
        VideoBannerAd ad = new VideoBannerAd(activity, bid);
        // The creative argument is null here; the video URL comes from the bid's creative instead.
        List<Integer> codes = showAndTap(ad, null, 5);
        assertEquals(Arrays.asList(340, 350, 360, 370, 540), codes);
        // The VideoView is the first child of the content frame, which is the view that createView
        // returned and setContentView attached.
        VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "v.mp4", shadowOf(video).getVideoURIString());
        assertEquals("http://127.0.0.1:1/page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void webViewBannerLoadsHtmlAndTracksClick() throws Exception {
        WebViewBannerAd ad = new WebViewBannerAd(activity, bid());
        List<Integer> codes = showAndTap(ad, "<html><body>ad</body></html>", 5);
        // 550 is the WebView banner's last code, against 500 for the image banner and 540 for the
        // video banner.
        assertEquals(Arrays.asList(340, 350, 360, 370, 550), codes);
    }
}
