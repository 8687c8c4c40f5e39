/*
 * Checks the sequential, timeout and auto loaders on ad units that are either parsed straight from
 * JSON or fetched through ConfigRequest from a loopback server started by TestSdk. TestAdapter
 * records each load as "id@elapsedRealtime" in a static list. run() attaches a listener, starts a
 * loader and advances the Robolectric main looper by a chosen number of milliseconds, so results
 * and load times follow that simulated clock. loads() and times() turn the recorded list into an
 * order-only string or a string of offsets from the loader's start.
 */
package com.tornerel.ads.core.internal.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.adcore.TestSdk;
import com.tornerel.ads.core.internal.listener.LoadListener;
import com.tornerel.ads.core.internal.rewardedvideo.TestAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * Replaced in the first test after a stop, and tearDown stops whichever server is current at
     * the end.
     */
    private LoopbackServer server;
    /**
     * Set by run() just before startLoading, so times() can give each load as an offset from the
     * loader's start.
     */
    private long t0;

    @Before
    public void setUp() throws Exception {
        server = TestSdk.start(1);
        // LOADS is static, so it is cleared here to keep loads from earlier tests out of the order
        // and time assertions.
        TestAdapter.LOADS.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Job 3: a fetched config with line items of two networks: each loader skips the failing GDT ones and loads the
    // Toutiao one; the tracker's events reach the event callbacks and DataFlyer posts them to the event URL.
    @Test
    public void fetchedConfigLoadsThroughEachLoader() throws Exception {
        List<Integer> events = new ArrayList<>();
        // Collects every event id the SDK reports, so the check below can look for config and load
        // events in any order.
        SdkCore.getInstance().getEventCallbacks().add(eventData -> events.add(eventData.getEventId()));
        // Parallel count 2 and an ad unit time out of 5 s; high and mid fail and low fills, so
        // each loader should end on low.
        server.answer("/v3/ska/ad_config", 200, json(2, 5, "high:5:3:fail", "mid:5:2:fail", "low:4:1:fill"));
        AdUnitConfig[] fetched = new AdUnitConfig[1];
        ConfigRequest.getInstance().requestAdUnitConfig(RuntimeEnvironment.getApplication(), "unit1", c -> fetched[0] = c);
        // The config callback may not have run when requestAdUnitConfig returns, so the test polls
        // until it is set.
        TestSdk.await(() -> fetched[0] != null);
        AdUnitConfig unit = fetched[0];

        // An idle of 0 ms is enough here because TestAdapter posts its answer with no delay when
        // the line item has none.
        assertEquals("loaded low", run(new SequentialLoader<>(unit, null, TestAdapter.CREATOR), 0));
        assertEquals("[high, mid, low]", loads());
        assertEquals("loaded low", run(new TimeoutLoader<>(unit, null, TestAdapter.CREATOR), 0));
        assertEquals("loaded low", run(new AutoLoader<>(unit, null, unit.getLoadMode().getAutoLoadConfig(), TestAdapter.CREATOR), 6000));
        // Passing the list as the message shows which events did arrive; containsAll ignores order
        // and any extra events.
        assertTrue(events.toString(), events.containsAll(List.of(2000, 3000, 3001, 2001)));
        // allEvents() joins the bodies of all requests made to /event, so this matches the ids as
        // JSON text in the posted data.
        TestSdk.await(() -> allEvents().contains("\"neid\":2001") && allEvents().contains("\"neid\":3001"));

        // A new run: an answer that holds no ad unit is an error (2003 res 0) and the stored config loads; a good
        // answer replaces the stored one (2003 res 1).
        server.stop();
        server = TestSdk.start(1);
        List<Integer> results = new ArrayList<>();
        SdkCore.getInstance().getEventCallbacks().add(data -> {
            // optInt gives 0 when "res" is absent, so only events with id 2003 add an entry, one
            // per config answer.
            if (data.getEventId() == 2003) results.add(data.getEvent().optInt("res"));
        });
        server.answer("/v3/ska/ad_config", 200, "{\"ad_config\":[]}");
        fetched[0] = null;
        ConfigRequest.getInstance().requestAdUnitConfig(RuntimeEnvironment.getApplication(), "unit1", c -> fetched[0] = c);
        // Also waiting for the 2003 event keeps the results list in the same order as the two
        // requests.
        TestSdk.await(() -> fetched[0] != null && results.size() == 1);
        // The answer held no ad unit, so this config is the stored one from the first answer and
        // low still fills.
        assertEquals("loaded low", run(new SequentialLoader<>(fetched[0], null, TestAdapter.CREATOR), 0));
        server.answer("/v3/ska/ad_config", 200, json(1, 5, "other:4:1:fill"));
        fetched[0] = null;
        ConfigRequest.getInstance().requestAdUnitConfig(RuntimeEnvironment.getApplication(), "unit1", c -> fetched[0] = c);
        TestSdk.await(() -> fetched[0] != null && results.size() == 2);
        assertEquals("loaded other", run(new SequentialLoader<>(fetched[0], null, TestAdapter.CREATOR), 0));
        assertEquals("[0, 1]", results.toString());
        // The stored config lives under "adunit_" plus the unit id, so after the good answer it
        // holds the new line item.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tornerel_ads_config", 0)
                .getString("adunit_unit1", "").contains("other"));
    }

    @Test
    public void allFailingEndsInAdFailedToLoad() throws Exception {
        AdUnitConfig unit = unit(1, 5, "high:5:3:fail", "low:4:1:fail");
        // "failed 0 true" means error code 0 and an error text that names adUnit unit1.
        assertEquals("failed 0 true", run(new SequentialLoader<>(unit, null, TestAdapter.CREATOR), 0));
        assertEquals("failed 0 true", run(new TimeoutLoader<>(unit, null, TestAdapter.CREATOR), 0));
        AutoLoader<TestAdapter> autoLoader = new AutoLoader<>(unit, null, unit.getLoadMode().getAutoLoadConfig(), TestAdapter.CREATOR);
        // The auto loader has not reported after 29 s; one more second brings the failure, close
        // to the 30 s call_load_wait_time that json() sets.
        assertNull(run(autoLoader, 29000));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("failed 0 true", result[0]);
    }

    // Order: one at a time by eCPM; the Timeout loader waits for a more valuable line item still loading.
    @Test
    public void loadsInEcpmOrder() throws Exception {
        // Line items are listed out of order: high (eCPM 3) fails after 1000 ms and mid (2) fails
        // after 500 ms. low (1) is tried last, giving loads at 0, 1000 and 1500 ms.
        AdUnitConfig unit = unit(1, 0, "low:4:1:fill", "high:5:3:fail:1000", "mid:5:2:fail:500");
        assertEquals("loaded low", run(new SequentialLoader<>(unit, null, TestAdapter.CREATOR), 2000));
        assertEquals("[high@0, mid@1000, low@1500]", times());

        // With parallel count 2, high and mid start together; mid fills at once and high only
        // after 1500 ms, so the sequential loader reports mid.
        unit = unit(2, 0, "high:5:3:fill:1500", "mid:5:2:fill");
        assertEquals("loaded mid", run(new SequentialLoader<>(unit, null, TestAdapter.CREATOR), 2000));
        // With a 5 s ad unit time out, the timeout loader waits for the more valuable high to fill
        // at 1500 ms.
        unit = unit(2, 5, "high:5:3:fill:1500", "mid:5:2:fill");
        assertEquals("loaded high", run(new TimeoutLoader<>(unit, null, TestAdapter.CREATOR), 2000));
    }

    // Time out: a line item that doesn't answer in its request time out (2 s) fails and the next one loads; the
    // Timeout loader fails the ad unit at its ad unit time out (1 s).
    @Test
    public void timedOutLineItemGivesWayAndAdUnitTimesOut() throws Exception {
        // high never answers, so after the 2 s request time out from json() it fails and mid loads
        // at 2000 ms.
        AdUnitConfig unit = unit(1, 0, "high:5:3:hang", "mid:5:2:fill");
        assertEquals("loaded mid", run(new SequentialLoader<>(unit, null, TestAdapter.CREATOR), 3000));
        assertEquals("[high@0, mid@2000]", times());

        unit = unit(2, 1, "high:5:3:hang", "mid:5:2:hang");
        // With a 1 s ad unit time out and both line items hanging, nothing is reported at 999 ms,
        // and the failure arrives after one more millisecond.
        assertNull(run(new TimeoutLoader<>(unit, null, TestAdapter.CREATOR), 999));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("failed 0 true", result[0]);
        assertTrue(error[0].getInnerMessage(), error[0].getInnerMessage().contains("Max Time Out"));
    }

    // Back-off and freezing: the auto loader retries a failing line item after the error wait (10 s, doubling up to
    // 40 s), a timed-out one after the freeze wait (10 s, doubling up to 20 s); it checks every 5 s.
    @Test
    public void autoLoaderBacksOffAndFreezes() throws Exception {
        AdUnitConfig unit = unit(1, 0, "only:5:1:fail");
        AutoLoader<TestAdapter> loader = new AutoLoader<>(unit, null, unit.getLoadMode().getAutoLoadConfig(), TestAdapter.CREATOR);
        run(loader, 75000);
        // Each failure comes at once, then the error wait doubles: 10 s, 20 s, then 40 s (the
        // cap), giving loads at 0, 10000, 30000 and 70000 ms.
        assertEquals("[only@0, only@10000, only@30000, only@70000]", times());
        loader.resetState();

        TestAdapter.LOADS.clear();
        // Each hang fails at its 2 s time out, then the freeze wait applies and the next 5 s check
        // runs the retry. 2 + 10 = 12 is retried at 15 s, 17 + 20 = 37 at 40 s, and 42 + 20 (the
        // cap) = 62 at 65 s.
        unit = unit(1, 0, "only:5:1:hang");
        run(new AutoLoader<>(unit, null, unit.getLoadMode().getAutoLoadConfig(), TestAdapter.CREATOR), 65000);
        assertEquals("[only@0, only@15000, only@40000, only@65000]", times());
    }

    /**
     * Arrays let the anonymous listener write results; a callback that comes after run() returns
     * still lands here, for a later read.
     */
    private final String[] result = new String[1];
    private final AdError[] error = new AdError[1];

    /**
     * Returns null when no callback came during the idle time, so tests can idle further and then
     * read result[0].
     */
    private String run(BaseLoader<TestAdapter> loader, long idleMs) {
        result[0] = null;
        loader.setLoadListener(new LoadListener() {
            @Override
            public void onAdLoaded(String lineItemId) {
                result[0] = "loaded " + lineItemId;
            }

            @Override
            public void onAdFailedToLoad(String lineItemId, AdError adError) {
                error[0] = adError;
                result[0] = "failed " + adError.getCode() + " " + adError.toString().contains("adUnit: unit1");
            }
        });
        t0 = SystemClock.elapsedRealtime();
        loader.startLoading();
        ShadowLooper.idleMainLooper(idleMs, TimeUnit.MILLISECONDS);
        return result[0];
    }

    private String loads() {
        // Drops the "@time" part of each entry, leaving the line item ids in load order.
        return TestAdapter.LOADS.toString().replaceAll("@\\d+", "");
    }

    private String times() {
        List<String> times = new ArrayList<>();
        for (String load : TestAdapter.LOADS) {
            String[] parts = load.split("@");
            // For example "mid@11000" with t0 at 10000 becomes "mid@1000".
            times.add(parts[0] + "@" + (Long.parseLong(parts[1]) - t0));
        }
        return times.toString();
    }

    private String allEvents() {
        StringBuilder all = new StringBuilder();
        for (LoopbackServer.Request request : server.requests("/event")) all.append(request.bodyText());
        return all.toString();
    }

    /** An ad unit whose line items are "id:network:ecpm:mode[:delay]" (request time out 2 s). */
    static String json(int parallelCount, int adUnitTimeout, String... lineItems) throws Exception {
        StringBuilder mediations = new StringBuilder();
        for (String lineItem : lineItems) {
            // Fields are id, network, eCPM (sent as bidfloor), mode and an optional delay. For
            // example, "high:5:3:fail:1000" becomes
            // {"li":"high","nw":5,"bidfloor":3,"server_extras":{"mode":"fail","delay":"1000"}}.
            String[] p = lineItem.split(":");
            mediations.append(mediations.length() > 0 ? "," : "").append("{\"li\":\"").append(p[0]).append("\",\"nw\":")
                    .append(p[1]).append(",\"bidfloor\":").append(p[2]).append(",\"server_extras\":{\"mode\":\"")
                    .append(p[3]).append(p.length > 4 ? "\",\"delay\":\"" + p[4] : "").append("\"}}");
        }
        // Time outs and waits are in seconds; the auto_load values set the back-off and freeze
        // waits that the AutoLoader tests trace.
        return "{\"ad_config\":[{\"ad_property\":{\"ad_id\":\"unit1\",\"ad_type\":4,\"request_timeout\":2,"
                + "\"mediation\":{\"parallel_count\":" + parallelCount + ",\"ad_unit_timeout\":" + adUnitTimeout + "},"
                + "\"auto_load\":{\"call_load_wait_time\":30,\"min_error_wait_time\":10,\"max_error_wait_time\":40,"
                + "\"min_freeze_wait_time\":10,\"max_freeze_wait_time\":20,\"delay_factor\":2}},"
                + "\"mediations\":[" + mediations + "]}]}";
    }

    static AdUnitConfig unit(int parallelCount, int adUnitTimeout, String... lineItems) throws Exception {
        // Parses the same JSON directly under app id "app1", with no server round trip.
        return AdUnitConfig.parse("app1", "unit1", new JSONObject(json(parallelCount, adUnitTimeout, lineItems)));
    }
}
