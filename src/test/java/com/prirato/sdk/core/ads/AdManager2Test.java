/*
 * Exercises AdManager2 the way Unity calls it, with ad configs served by a loopback server. It
 * checks that each format loads, shows and reports its listener events. The mix view is then moved
 * and hidden, and loads with no config or an unknown type fail through the callback. The load
 * listeners' log lines, collected by events(), are the main evidence. Because of that,
 * Logger2.debug must be on before any load.
 */
package com.prirato.sdk.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nf.UnityStart;
import com.qq.e.ads.ADActivity;
import com.prirato.sdk.R;
import com.prirato.sdk.core.listener.AdRequestCallback;
import com.prirato.sdk.core.util.Logger2;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adcore.TestSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

/** Issue 15 job 2: Unity's calls to AdManager2, with the ad configs served by the loopback stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    /**
     * Filled by onLoadFailed. load() expects it to stay empty, and the last part of the test waits
     * for it to hold two entries.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * One callback is shared by every loadAd call, so all failure messages land in failures in
     * arrival order.
     */
    private final AdRequestCallback callback = new AdRequestCallback() {
        @Override
        public void onLoadFailed(String msg) {
            failures.add(msg);
        }
    };

    // Mix view (GroMore native), interstitial (Kuaishou), rewarded video (GDT), mix full screen (Kuaishou interstitial):
    // each loads, shows on the Activity and reaches its load listener; the mix view moves and hides; failed loads fail.
    @Test
    public void formatsLoadShowAndFail() throws Exception {
        // Without debug logging the load listeners write nothing to ShadowLog, and events() would
        // always return an empty list.
        Logger2.debug = true;
        LoopbackServer server = new LoopbackServer();
        UnityStart.serveAdManager2(server);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AdManager2 manager = AdManager2.getInstance();
        manager.init2(activity, "app1");
        assertTrue(TorneRelAds.getDefault().isInited());

        // Type 8 is the mix view, which takes its size from the params. The width of 300 is
        // checked after the move.
        load(manager, activity, "p2mv", 8, new JSONObject("{\"width\":300,\"height\":100}"));
        // showAd returns 1 when the ad is shown. The last check shows it returns 0 for a unit that
        // never loaded.
        assertEquals(1, manager.showAd(activity, "p2mv", 8, new JSONObject("{\"x\":10,\"y\":20}")));
        // The view work is posted to the main looper and only appears after idling.
        ShadowLooper.idleMainLooper();
        TextView title = activity.findViewById(R.id.tornerel_native_title);
        assertEquals("GroMore stand-in ad", title.getText().toString());
        // The click is what produces the "MixView onAdClicked" entry in the expected events.
        title.performClick();
        manager.setUnityPosition(activity, "p2mv", 8, new JSONObject("{\"x\":30,\"y\":40}"));
        ShadowLooper.idleMainLooper();
        View container = title;
        while (((View) container.getParent()).getId() != android.R.id.content) container = (View) container.getParent();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The margins are taken as given, and the width is 300 scaled by density. For example, a
        // density of 2 would give "30,40 600".
        assertEquals("30,40 " + (int) (300 * activity.getResources().getDisplayMetrics().density),
                params.leftMargin + "," + params.topMargin + " " + params.width);
        manager.hideAd(activity, "p2mv", 8);
        ShadowLooper.idleMainLooper();
        // After hideAd and an idle, the native title is no longer in the Activity.
        assertNull(activity.findViewById(R.id.tornerel_native_title));

        load(manager, activity, "p2in", 2, null);
        showClickAndClose(manager, activity, "p2in", 2);
        load(manager, activity, "p2mf", 6, null);
        showClickAndClose(manager, activity, "p2mf", 6);
        load(manager, activity, "p2rv", 4, null);
        assertEquals(1, manager.showAd(activity, "p2rv", 4, null));
        ShadowLooper.idleMainLooper();
        // Robolectric only records the started intent, so the test builds GDT's ADActivity from it
        // to let the video run.
        Robolectric.buildActivity(ADActivity.class, shadowOf(activity).getNextStartedActivity()).setup(); // GDT's video
        // Advances the main looper clock by 16 seconds so the video completes, rewards and closes.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals("[MixView onAdLoaded, MixView onAdShown, MixView onAdClicked, "
                + "Interstitial onAdLoaded, Interstitial onAdShown, Interstitial onAdClicked, Interstitial onAdClosed, "
                + "MixFullScreen onAdLoaded, MixFullScreen onAdShown, MixFullScreen onAdClicked, MixFullScreen onAdClosed, "
                + "RewardedVideo onAdLoaded, RewardedVideo onAdShown, RewardedVideo onVideoStarted, "
                + "RewardedVideo onVideoCompleted, RewardedVideo onRewarded: name: Reward, value: 1, "
                + "RewardedVideo onAdClosed]", events().toString());

        // From here on, ad_config requests get a 500 with an empty body, so the new units find no
        // config.
        server.answer("/v3/ska/ad_config", 500, "");
        manager.loadAd(activity, "p2none", 4, callback, null);
        // Type 9 yields the "INVALID TYPE" message, which comes first in the list. Next is
        // p2none's "No AdUnit Config" failure.
        manager.loadAd(activity, "p2x", 9, callback, null);
        TestSdk.await(() -> failures.size() == 2);
        assertEquals("[INVALID TYPE, code: 0, message: Internal Error, innerMessage: No AdUnit Config: p2none]",
                failures.toString());
        // A unit whose load failed cannot be shown, so showAd returns 0.
        assertEquals(0, manager.showAd(activity, "p2none", 4, null));
        server.stop();
    }

    /**
     * Counts the logged events first, then waits until either a failure arrives or a new listener
     * line appears. A failure then breaks the empty-list assertion.
     */
    private void load(AdManager2 manager, Activity activity, String adId, int type, JSONObject params) throws Exception {
        int before = events().size();
        manager.loadAd(activity, adId, type, callback, params);
        TestSdk.await(() -> !failures.isEmpty() || events().size() > before);
        assertEquals("[]", failures.toString());
    }

    /**
     * Interstitial and mix full screen show in a dialog. The view tagged "ad" in the latest dialog
     * is clicked, and 3 seconds of looper time let the close event fire.
     */
    private static void showClickAndClose(AdManager2 manager, Activity activity, String adId, int type) {
        assertEquals(1, manager.showAd(activity, adId, type, null));
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("ad").performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    // What the five load listeners logged: "<format> <event>".
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only load-listener tags. For example, tag "PriraTo_2.1.9_MixViewLoadListener"
            // with message "onAdLoaded" becomes "MixView onAdLoaded".
            if (item.tag.startsWith("PriraTo_2.1.9_") && item.tag.endsWith("LoadListener")) {
                events.add(item.tag.replace("PriraTo_2.1.9_", "").replace("LoadListener", "") + " " + item.msg);
            }
        }
        return events;
    }
}
