/*
 * Checks JsonRequestHelper and FissionUtil against a loopback server. A POST with the SDK's post
 * header must go out gzipped and AES-encrypted, and the server's reply must reach onSuccess. A GET
 * to an unanswered path must report its HTTP status to onFail. The listener writes both outcomes
 * into heard, and PriraToJobsTest.decrypt reads back the posted body.
 */
package com.prirato.base.roxhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirato.base.PriraToJobsTest;
import com.prirato.base.http.FissionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class JsonRequestHelperTest {
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    /**
     * Records results as "ok body" or "fail code" so each test compares one list.
     */
    private final JsonRequestHelper.OnRequestListener listener = new JsonRequestHelper.OnRequestListener() {
        @Override
        public void onFail(int code) {
            heard.add("fail " + code);
        }

        @Override
        public void onSuccess(String result) {
            heard.add("ok " + result);
        }
    };

    @Test
    public void aesGzipPostGoesOutPaddedAndTheAnswerComesBack() throws Exception {
        LoopbackServer server = new LoopbackServer();
        server.answer("/post", 200, "{\"answer\":1}");
        // The body is gzipped before encryption, so it is the compressed length that is padded to
        // whole 16-byte blocks.
        String body = "{\"a\":\"" + "x".repeat(40) + "\"}";
        JsonRequestHelper.sendRequest(server.url() + "post", JsonRequest2.RequestHelper.Method.POST,
                HttpUtils.generatePriraToPostHeader(), body, listener);
        // sendRequest has already called back when it returns, so the server can stop before the
        // checks.
        server.stop();
        assertEquals(Collections.singletonList("ok {\"answer\":1}"), heard);
        assertEquals(body, PriraToJobsTest.decrypt(server.requests("/post").get(0).body));
    }

    @Test
    public void fissionGetSendsItsParamsAndAnErrorStatusReachesOnFail() throws Exception {
        LoopbackServer server = new LoopbackServer();
        HashMap<String, String> params = new HashMap<>();
        params.put("sign", "abc");
        // The loopback server has no answer set for /task, and the test expects the resulting 404
        // in onFail.
        FissionUtil.requestFission(server.url() + "task", null, params, listener);
        // This request completes off the test thread, so this polls up to five seconds.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
        }
        server.stop();
        assertEquals(Collections.singletonList("fail 404"), heard);
        // The params map goes out in the query string.
        assertTrue(server.requests("/task").get(0).query.contains("sign=abc"));
    }
}
