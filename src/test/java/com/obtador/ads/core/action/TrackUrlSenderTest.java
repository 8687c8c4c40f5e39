/*
 * Checks that TrackUrlSender.sendTrackUrls sends a request for each URL to a local loopback
 * server. It also checks that only the URL whose server answered 500 is stored in the shared
 * preferences set kept for retry. The result is polled for because the stored set may not appear
 * as soon as the call returns.
 */
package com.obtador.ads.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class TrackUrlSenderTest {

    @Test
    public void sendsEachUrlAndKeepsServerFailures() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LoopbackServer server = new LoopbackServer();
        server.answer("/ok", 200, "ok");
        server.answer("/down", 500, "");
        // The failing URL is kept in a variable so the final assertion can compare the exact
        // stored string, query included.
        String failed = server.url() + "down?id=2";
        TrackUrlSender.sendTrackUrls(context, Arrays.asList(server.url() + "ok?id=1", failed));

        Set<String> kept = Collections.emptySet();
        // Polls every 20 ms until the set is non-empty or 5000 ms have passed. The current empty
        // set is passed as the default, so a missing key keeps the loop going.
        for (long end = System.currentTimeMillis() + 5000; kept.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            kept = context.getSharedPreferences("nath_ads_failed_tracks", 0).getStringSet("urls", kept);
        }
        System.out.println("requests: " + server.requests().size() + ", kept for retry: " + kept);
        assertEquals("id=1", server.requests("/ok").get(0).query);
        // Only the URL that got a 500 may be stored. The one answered 200 must not be kept.
        assertEquals(Collections.singleton(failed), kept);
        // Exactly one request reached /down during the wait.
        assertTrue(server.requests("/down").size() == 1);
        server.stop();
    }
}
