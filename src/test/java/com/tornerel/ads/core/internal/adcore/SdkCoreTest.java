/*
 * Checks that SDK init fetches Global once, then sends the three start events to Global's
 * event_url once the batch threshold is reached, and passes the start events to the analytics
 * tracker.
 */
package com.tornerel.ads.core.internal.adcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    // Job 1: init fetches Global; its event_url/threshold drive the batcher; the start events reach the analytics.
    @Test
    public void initFetchesGlobalAndSendsTheStartEvents() throws Exception {
        // Only entries tracked after this point count, since the tracked list outlives earlier
        // tests.
        int tracked = EventIoHolder.tracked().size();
        // Threshold 3 means the three start events fill one batch and go out to /event.
        LoopbackServer server = TestSdk.start(3);
        assertTrue(TorneRelAds.getDefault().isInited());
        TestSdk.await(() -> !server.requests("/event").isEmpty());

        assertEquals(1, server.requests("/v3/ska/global").size());
        String events = server.requests("/event").get(0).bodyText();
        for (String neid : new String[]{"1000", "1001", "1002"}) {
            assertTrue(events, events.contains("\"neid\":" + neid));
        }
        String analytics = EventIoHolder.tracked().subList(tracked, EventIoHolder.tracked().size()).toString();
        assertTrue(analytics, analytics.contains("med_app_start") && analytics.contains("med_sdk_init_start")
                && analytics.contains("med_sdk_init_end"));
        server.stop();
    }
}
