/*
 * Tests AssetsManager's server tasks and its handling of assets info against a loopback server,
 * after a fresh PriraTo.init. The callbacks write readable strings into heard. waitFor idles the
 * main looper until enough entries arrive. The first test sends all six tasks and checks where
 * each lands and how it fails. The second covers parsing of assets info, the list cache, the
 * change listener, and the A/B group going out with a later task.
 */
package com.prirato.strategy.normal.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.PriraToJobsTest;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.request.PriraToCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class AssetsManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized since callbacks may arrive from request threads as well as the main looper.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // Both singletons are cleared so PriraTo.init really runs again in each test.
        PriraToCore.instance = null;
        DataFlyerHelper.instance = null;
        server = new LoopbackServer();
        PriraTo.init(app, "app1", "ch1", false, () -> heard.add("init"));
        // Waits for the init callback, then clears it so tests count only their own entries.
        waitFor(1);
        heard.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records "<name> ok <result>" or "<name> failed <code> <msg>".
     */
    private CommonCallback callback(final String name) {
        return new CommonCallback() {
            @Override
            public void onSuccess(Object result) {
                heard.add(name + " ok " + result);
            }

            @Override
            public void onFailed(int code, String msg) {
                heard.add(name + " failed " + code + " " + msg);
            }
        };
    }

    private void waitFor(int count) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds. It idles the main looper so posted callbacks
        // run. It returns quietly on timeout and leaves the assertions to catch it.
        for (int i = 0; i < 100 && heard.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void sixTasksReachTheServerAndEndInTheirCallbacks() throws Exception {
        String answer = "{\"code\":0,\"data\":{\"ab_id\":7,\"ab_group\":\"B\"}}";
        server.answer("/task", 200, answer);
        server.answer("/user_info", 200, answer);
        AssetsManager manager = new AssetsManager(app, server.url(), false);
        manager.checkStatus("key", 7, callback("check"));
        manager.fetchPiggyBank(1, callback("bank"));
        manager.fetchPiggyBanks(callback("banks"));
        manager.submitAmount("value", 7, 1.5, callback("submit"));
        manager.update("key", 7, "extra", callback("update"));
        manager.fetchUserInfo(7, "type", callback("user"));
        waitFor(6);
        // Sorted because the six answers come back in no fixed order.
        Collections.sort(heard);
        // the two piggy-bank paths are hidden: they reach the server at the placeholder's path, which it doesn't know;
        // the answers' JSON keys are hidden: the data object is not found
        assertEquals(Arrays.asList("bank failed 5900 404", "banks failed 5900 404", "check failed 5911 hidden",
                "submit failed 5911 hidden", "update failed 5911 hidden", "user failed 5911 hidden"), heard);
        // Three tasks reach /task and two reach /hidden. The user info goes to /user_info, which
        // accounts for all six.
        assertEquals(3, server.requests("/task").size());
        assertEquals(2, server.requests("/hidden").size());
        // every body key is hidden, so the aesgzip body holds one entry
        assertEquals("{\"hidden\":\"type\"}", PriraToJobsTest.decrypt(server.requests("/user_info").get(0).body).trim());
    }

    @Test
    public void assetsInfoStoresTheAbGroupAndCachesTheListsWhileTheCacheIsOn() throws Exception {
        String info = "{\"ab_id\":7,\"ab_group\":\"B\",\"asset_stock_list\":[{\"id\":1}],\"withdraw_records\":[{\"amount\":2}]}";
        // The third argument switches the list cache. With it off, a valid info leaves
        // assetStockList empty.
        AssetsManager off = new AssetsManager(app, server.url(), false);
        new AssetsInfoCallback(new AssetsCallbackHolder(callback("off"), off)).onSuccess(info);
        assertTrue(off.assetStockList.isEmpty());

        AssetsManager manager = new AssetsManager(app, server.url(), true);
        // The listener is told each time the lists change, and records both lists.
        manager.listener = m -> heard.add("changed " + m.assetStockList + " " + m.withdrawRecords);
        AssetsInfoCallback callback = new AssetsInfoCallback(new AssetsCallbackHolder(callback("info"), manager));
        // The invalid body fails with 5910. The valid one after it fires the listener.
        callback.onSuccess("not json");
        callback.onSuccess(info);
        assertEquals("info failed 5910 hidden", heard.get(1));
        assertEquals("changed [{\"id\":1}] [{\"amount\":2}]", heard.get(3));
        // saved: a new owner with the cache on reads the lists back
        assertEquals("[{\"amount\":2}]", new AssetsManager(app, server.url(), true).withdrawRecords.toString());

        // the A/B group is stored under the strategy id and goes out with that id's next task
        server.answer("/task", 200, "{}");
        manager.checkStatus("key", 7, callback("check"));
        // heard already holds at least four entries here, so waitFor(5) waits for the check
        // callback.
        waitFor(5);
        assertEquals("{\"hidden\":\"B\"}", PriraToJobsTest.decrypt(server.requests("/task").get(0).body).trim());
    }
}
