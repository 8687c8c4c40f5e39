/*
 * Sends a track URL to a server answering 500, checks that UrlTracker stores it as one file in
 * adsdk_track_cache, then turns the answer to 200. The resend of stored tracks must then send it
 * again with the same query and empty the directory.
 */
package com.tornerel.ads.core.internal.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tornerel.ads.core.internal.adcore.TestSdk;
import com.tornerel.ads.core.internal.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class UrlTrackerTest {

    // Job 4: a track URL that fails is kept in the file cache; the resend sends it and deletes the file.
    @Test
    public void failedTrackIsCachedThenResent() throws Exception {
        LoopbackServer server = TestSdk.start(100);
        server.answer("/track", 500, "");
        String url = server.url() + "track?imp=1";
        File cacheDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "adsdk_track_cache");

        UrlTracker.getInstance().trackUrl(url);
        TestSdk.await(() -> count(cacheDir) == 1);
        File cached = cacheDir.listFiles()[0];
        // The file name carries the URL's hashCode, so the name alone ties the file to its URL;
        // the file content holds the whole URL.
        assertTrue(cached.getName(), cached.getName().startsWith("domain_track_" + url.hashCode() + "_"));
        assertEquals(url, FileUtil.readFile(cached));

        server.answer("/track", 200, "ok");
        UrlTracker.getInstance().sendLocalFailedTracks();
        TestSdk.await(() -> count(cacheDir) == 0);
        // Two requests: the first, failed send and the resend.
        assertEquals(2, server.requests("/track").size());
        assertEquals("imp=1", server.requests("/track").get(1).query);
        server.stop();
    }

    private static int count(File dir) {
        File[] files = dir.listFiles();
        // Gives 0 when the directory does not exist yet, since listFiles then returns null.
        return files == null ? 0 : files.length;
    }
}
