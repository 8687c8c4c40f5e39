/*
 * Runs four separate utility checks under Robolectric. FileDownloader is run twice against a
 * loopback server: it should store the bytes at the cache path, download once, and report once
 * through the EventCallback. EventReporter.reportEvent returns before logging when the player is
 * not overseas or the event is another category. ExecutorHolder runs work off the main thread and
 * posts to it. ParamSigner's signature is recomputed independently and compared.
 */
package com.prirato.sdk.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prirato.base.EventCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.request.PriraToCore;
import com.prirato.base.utils.ConfHelper;
import com.prirato.sdk.core.ads.CoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because ExecutorHolder's task adds to it from a background thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    @Test
    public void fileDownloaderKeepsTheFileInTheCacheAndReportsIt() throws Exception {
        // Clears the core singleton so state left by another test does not carry into this
        // download.
        PriraToCore.instance = null;
        // Turns each callback form into one string. The map form keeps only the "url" entry, which
        // gives "rox_file_download <url>".
        PriraTo.setEventCallback(new EventCallback() {
            public void onEvent(String key) { heard.add(key); }
            public void onEvent(String key, String value) { heard.add(key + "=" + value); }
            public void onEvent(String key, Map<String, Object> map) { heard.add(key + " " + map.get("url")); }
            public void onEventJson(String key, String json) { }
        });
        LoopbackServer server = new LoopbackServer();
        // Only the last byte is non-zero, so a file cut short or left zero-filled would not match.
        byte[] data = new byte[1500];
        data[1499] = 7;
        server.answer("/file.bin", 200, data);
        String url = server.url() + "file.bin";
        new FileDownloader(app, url).run();
        // The second run with the same URL must find the cached file.
        new FileDownloader(app, url).run();
        server.stop();
        assertArrayEquals(data, Files.readAllBytes(Paths.get(CoreUtils.getCachePath(app, url))));
        // the second run finds the file and neither downloads nor reports again
        assertEquals(1, server.requests("/file.bin").size());
        assertEquals(Collections.singletonList("rox_file_download " + url), heard);
    }

    @Test
    public void sceneEntranceEventReturnsEarlyWhenNotOverseaOrAnotherCategory() {
        // the report itself goes only to the fixed outside host in EventReporter.postJson: no run reaches it
        Logger2.debug = true;
        ShadowLog.clear();
        PriraTo.setOversea(false);
        // Not overseas: the scene entrance event should return early.
        EventReporter.reportEvent(app, "ox_sdk_scene_entrance_imp", "a1", "f1");
        PriraTo.setOversea(true);
        // Overseas, but a different event category: it should also return early.
        EventReporter.reportEvent(app, "ox_sdk_other", "a1", "f1");
        PriraTo.setOversea(false);
        Logger2.debug = false;
        // With debug on, any ReportEventUtil log would mean a call went past the early returns.
        assertTrue(ShadowLog.getLogsForTag("PriraTo_2.1.9_ReportEventUtil").isEmpty());
    }

    @Test
    public void executorHolderRunsInTheBackgroundAndPostsToTheMainThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // The task records whether it runs on the main looper. "false" proves a background thread.
        ExecutorHolder.executor.execute(() -> {
            heard.add("ran on main " + (Looper.myLooper() == Looper.getMainLooper()));
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        ExecutorHolder.executor.post(() -> heard.add("posted on main " + (Looper.myLooper() == Looper.getMainLooper())));
        // The posted task waits for the main looper to idle, so only the first entry exists yet.
        assertEquals(1, heard.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ran on main false, posted on main true]", heard.toString());
        // Both tasks are done, so the executor reports not busy.
        assertFalse(ExecutorHolder.executor.isBusy());
    }

    @Test
    public void paramSignerHashesTheSortedPairsAesEncrypted() throws Exception {
        // The keys are inserted unsorted and one value is null, so the signer's sort and null
        // skipping are both exercised.
        HashMap<String, Object> body = new HashMap<>();
        body.put("b", 2);
        body.put("ab", "3");
        body.put("a", "1");
        body.put("none", null);
        // sorted ascending, null values left out, zero-padded to the AES block
        byte[] plain = new byte[16];
        // Sorted by key string, "a" < "ab" < "b". The 12 bytes fit one 16-byte block, and the rest
        // stays zero.
        byte[] query = "a=1&ab=3&b=2".getBytes();
        System.arraycopy(query, 0, plain, 0, query.length);
        // NoPadding because the zero padding was added by hand above.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(ConfHelper.getV3EventKey().getBytes(), "AES"),
                new IvParameterSpec(ConfHelper.getV3EventIv().getBytes()));
        StringBuilder md5 = new StringBuilder();
        // The MD5 of the cipher text as lowercase hex, 32 characters for 16 bytes.
        for (byte b : MessageDigest.getInstance("MD5").digest(cipher.doFinal(plain))) {
            md5.append(String.format("%02x", b));
        }
        assertEquals(md5.toString(), ParamSigner.sign(body));
    }
}
