/*
 * Runs the PriraTo SDK under Robolectric through init, base params, event reporting, custom data
 * posting with retries, account requests, task and key-value calls, and parameter signing. setUp
 * clears the PriraToCore and DataFlyerHelper singletons so that each test's PriraTo.init starts
 * fresh. A new loopback server per test receives the event uploads. Callbacks append to the
 * synchronized heard list, which tests poll while idling the main looper. Most requests fail
 * before going out, so the tests check that each failure still reaches its callback with its code.
 */
package com.prirato.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.prirato.base.core.CommonHelper;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.event.IntStat;
import com.prirato.base.http.FissionUtil;
import com.prirato.base.request.AccountLoginRequest;
import com.prirato.base.request.BaseParamsRequest;
import com.prirato.base.request.OptionalParamRequest;
import com.prirato.base.request.PhoneVerifyRequest;
import com.prirato.base.request.PriraToCore;
import com.prirato.base.request.SignUpRequest;
import com.prirato.base.request.TaskRequestManager;
import com.prirato.base.request.UserInfoQueryRequest;
import com.prirato.base.request.UserInfoRequest;
import com.prirato.base.request.UserKvManager;
import com.prirato.base.request.UserSession;
import com.prirato.base.util.Md5Util;
import com.prirato.base.util.RoxLog;
import com.prirato.base.utils.ConfHelper;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class PriraToJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because callbacks may be added from worker threads as well as the main thread.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // Clears the singletons so that state set by an earlier test, such as initialized or
        // deviceToken, does not carry over.
        PriraToCore.instance = null;
        DataFlyerHelper.instance = null;
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the SDK and waits for its init to end. */
    private void start(boolean testMode) throws InterruptedException {
        PriraTo.init(app, "app1", "ch1", testMode, () -> heard.add("init"));
        waitFor(1);
        // The init callback must fire exactly once. Clearing the list afterwards lets each test
        // count only its own callbacks.
        assertEquals(Collections.singletonList("init"), heard);
        heard.clear();
    }

    /**
     * Each outcome is recorded as "name ok result" or "name failed code msg", so assertions can
     * match the tail of a line.
     */
    private <T> CommonCallback<T> callback(final String name) {
        return new CommonCallback<T>() {
            @Override
            public void onSuccess(T result) {
                heard.add(name + " ok " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(name + " failed " + code + " " + msg);
            }
        };
    }

    private void waitFor(int count) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, each first running the main looper's
        // queued tasks. It returns quietly on timeout, so callers assert the count themselves.
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void initStartsDataFlyerAndTheInitTaskWhoseEndCallsBack() throws Exception {
        PriraTo.init(app, "app1", "ch1", false, () -> heard.add("init"));
        DataFlyerHelper flyer = DataFlyerHelper.getInstance();
        // DataFlyer has already started by the time init returns, before any waiting.
        assertTrue(flyer.hasInit());
        assertEquals(OpenUDIDClient.getOpenUDID(app), flyer.getUid());
        // no domain is cached, so only the init task's end calls back; its URL is hidden, so its request fails
        waitFor(1);
        assertEquals(Collections.singletonList("init"), heard);
        assertTrue(PriraToCore.getInstance().initialized);
    }

    @Test
    public void baseParamsDomainsAndEventsReachAnalyticsCallbackAndDataFlyer() throws Exception {
        start(false);
        // every key and default domain is hidden: they all come back as the one placeholder
        assertEquals(Collections.singletonMap("hidden", "hidden"), CommonHelper.generateBaseParams(app));
        assertEquals("hidden", CommonHelper.getROXEventUrl(app));
        assertEquals("", CommonHelper.getCustomDomain(app, "other"));

        // Creates the event holder that tracked() is read from below.
        EventIoHolder.createHolder(EventIoConfigFactory.toBuilder(app).build());
        PriraTo.setEventCallback(new EventCallback() {
            public void onEvent(String key) { heard.add(key); }
            public void onEvent(String key, String value) { heard.add(key + "=" + value); }
            public void onEvent(String key, Map<String, Object> map) { heard.add(key + map); }
            public void onEventJson(String key, String json) { heard.add(key + json); }
        });
        server.answer("/event", 200, "{}");
        DataFlyerHelper.getInstance().setServerUrl(server.url() + "event");
        // Ten events are reported so the upload carries a batch. The last one is stat9 with value
        // v.
        for (int i = 0; i < 10; i++) {
            IntStat.reportEvent(1000 + i, "stat" + i, "v", null);
        }
        // The callback already heard the key=value form and the event store kept it under a rox_
        // prefix, both without waiting.
        assertTrue(heard.contains("stat9=v"));
        assertTrue(EventIoHolder.tracked().toString().contains("rox_stat9 {"));
        // The upload happens off the test thread, so this polls up to five seconds for the first
        // POST.
        for (int i = 0; i < 100 && server.requests("/event").isEmpty(); i++) {
            Thread.sleep(50);
        }
        LoopbackServer.Request post = server.requests("/event").get(0);
        // The header names the body encoding that decrypt below reverses.
        assertEquals("aesgzip", post.header("X-Ssp-Ce"));
        JSONArray events = new JSONArray(decrypt(post.body));
        assertEquals(10, events.length());
        // Order is kept, so index 9 is the last event reported, and the entry carries uid_fission.
        assertEquals("stat9", events.getJSONObject(9).getString("ename"));
        assertTrue(events.getJSONObject(9).has("uid_fission"));
    }

    /**
     * Reverses the event body encoding: AES-CBC decryption with the SDK's v3 key and IV, then
     * gunzip, then reading as UTF-8. With NoPadding the cipher strips nothing, so the body must be
     * whole 16-byte blocks. JsonRequestHelperTest reuses this method.
     */
    public static String decrypt(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ConfHelper.getV3EventKey().getBytes(), "AES"),
                new IvParameterSpec(ConfHelper.getV3EventIv().getBytes()));
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(cipher.doFinal(body)));
        return new String(in.readAllBytes(), "UTF-8");
    }

    @Test
    public void postCustomDataCallsBackAndReportWithRetryStopsAfterThreeSends() throws Exception {
        start(false);
        PriraToCore.getInstance().postCustomData("value", callback("post"));
        waitFor(1);
        // the custom domain and path are hidden: the request can't go out and the callback hears the failure
        assertEquals(Collections.singletonList("post failed 5900 -1"), heard);

        // Debug logging is on only around the call, so the request() log lines can be counted as
        // sends.
        RoxLog.debugEnabled = true;
        ShadowLog.clear();
        // The sends have all happened by the time this returns, since the log is read right after.
        PriraToCore.getInstance().reportWithRetry("data");
        RoxLog.debugEnabled = false;
        int sends = 0;
        // Counts the "request()" entries under this log tag; each one is one send attempt.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PriraTo_1.3.2_JsonRequest2")) {
            sends += "request()".equals(item.msg) ? 1 : 0;
        }
        // After three sends it stops, and the retry map is left empty rather than still holding
        // the data.
        assertEquals(3, sends);
        assertTrue(PriraToCore.getInstance().syncedRetryMap.isEmpty());
    }

    @Test
    public void accountRequestsEachEndInTheirCallback() throws Exception {
        start(false);
        UserSession session = new UserSession();
        // Each run() is called directly on the test thread, and all seven failures are heard
        // without waiting.
        new SignUpRequest(session, "user", "pass", "invite", callback("signUp")).run();
        new AccountLoginRequest(session, "123", "0000", callback("login")).run();
        new PhoneVerifyRequest(session, "123", "0000", callback("verify")).run();
        new UserInfoRequest(session, "u1", callback("userInfo")).run();
        new UserInfoQueryRequest(session, "123", "acc", callback("query")).run();
        new BaseParamsRequest(session, callback("base")).run();
        new OptionalParamRequest(session, "extra", callback("optional")).run();
        // the account server's URLs are hidden: each request fails before it goes out
        assertEquals(7, heard.size());
        for (String line : heard) {
            // Code 5900 with message -1 is the failure each of these requests reports.
            assertTrue(line, line.endsWith(" failed 5900 -1"));
        }
    }

    @Test
    public void taskAndKvCallsRefuseWithoutTokenAndElseRunToTheCallback() throws Exception {
        start(false);
        TaskRequestManager tasks = TaskRequestManager.getInstance();
        // Round 0 runs without a device token and round 1 with one; the same eight calls must fail
        // in both.
        for (int round = 0; round < 2; round++) {
            heard.clear();
            tasks.getTaskConfigs(app, callback("configs"));
            tasks.getRecentDaysTasks(app, "t1", 7, 1, 10, callback("recent"));
            tasks.submitTask(app, "t1", 1, 5, callback("submit"));
            tasks.getTaskCount(app, "t1", 7, callback("count"));
            tasks.multiplyTask(app, "tx", "sig", 2, callback("multiply"));
            tasks.getTodayCoins(app, callback("coins"));
            UserKvManager.getInstance().fetchUserKv(app, "k", callback("fetchKv"));
            UserKvManager.getInstance().storeUserKv(app, "k", "v", callback("storeKv"));
            if (round == 0) {
                // no user token: each call refuses at once
                assertEquals(8, heard.size());
                // The token set here is what takes round 1's calls past the token check.
                PriraToCore.getInstance().deviceToken = "token";
            } else {
                // with a token they go out on ThreadManager; the hidden RestURL makes each request fail
                waitFor(8);
                assertEquals(8, heard.size());
            }
            for (String line : heard) {
                // Both rounds report code -1 with the message "hidden", so one check covers them.
                assertTrue(line, line.endsWith(" failed -1 hidden"));
            }
        }
    }

    @Test
    public void signedParametersAreSortedNonEmptyPairsHashedWithTheSalt() throws Exception {
        // Init in test mode. The expected sign below is built with a literal salt.
        start(true);
        HashMap<String, String> params = new HashMap<>();
        params.put("task_id", "t1");
        // The empty value must take no part in the signed string.
        params.put("empty", "");
        HashMap<String, String> signed = FissionUtil.buildParametersWithSigned(app, params);
        assertEquals("ch1", signed.get("channel"));
        assertEquals(PriraToCore.getInstance().userId, signed.get("device_id"));
        StringBuilder query = new StringBuilder();
        // Rebuilds the signed string from keys in TreeMap order, dropping sign and empty values,
        // joined as k=v with &. For example, channel=ch1 comes before task_id=t1, and the empty
        // entry is left out.
        for (Map.Entry<String, String> e : new TreeMap<>(signed).entrySet()) {
            if (!e.getKey().equals("sign") && !TextUtils.isEmpty(e.getValue())) {
                query.append(query.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // The sign is the MD5 of the salt followed directly by that string, with no separator.
        assertEquals(Md5Util.md5("SIGN_SALT_PLACEHOLDER" + query), signed.get("sign"));
    }
}
