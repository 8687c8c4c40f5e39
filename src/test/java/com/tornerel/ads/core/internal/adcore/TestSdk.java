/*
 * Resets the SDK's singletons by reflection, then inits it against a fresh loopback server whose
 * Global points events back at itself. Tests call start() first, then await() for results that
 * depend on both the main looper and real threads. encryptedToken() builds the encrypted reward
 * token answer.
 */
package com.tornerel.ads.core.internal.adcore;

import android.util.Base64;

import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.tracker.TrackCache;
import com.tornerel.ads.core.internal.tracker.UrlTracker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loopback.LoopbackServer;

/** Inits the SDK afresh (its singletons outlive a test) against a loopback server serving Global and /event. */
public class TestSdk {

    public static LoopbackServer start(int eventThreshold) throws Exception {
        // set() turns a boolean field into false, so "inited" becomes false while "dataFlyer"
        // becomes null.
        for (String name : new String[]{"inited", "dataFlyer"}) set(SdkCore.getInstance(), name, null);
        // Removes event callbacks added by earlier tests, such as the id-3000 collector.
        SdkCore.getInstance().getEventCallbacks().clear();
        set(ConfigRequest.getInstance(), "global", null);
        ((Map<?, ?>) get(ConfigRequest.getInstance(), "adUnitConfigs")).clear();
        set(null, UrlTracker.class, "instance");
        set(null, TrackCache.class, "instance");
        LoopbackServer server = new LoopbackServer();
        // event_url points back at this server, and event_interval 1 keeps batches moving.
        server.answer("/v3/ska/global", 200, "{\"event_url\":[\"" + server.url() + "event\"],\"event_interval\":1,"
                + "\"event_threshold\":" + eventThreshold + "}");
        server.answer("/event", 200, "{}");
        // The test server is set before init, so init's Global request reaches the loopback
        // server.
        SdkCore.getInstance().setTestServer(server.url());
        SdkCore.getInstance().init(RuntimeEnvironment.getApplication(), "app1");
        return server;
    }

    /** Runs the main looper until the condition holds (real threads answer meanwhile), at most 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // A wall-clock limit: the looper clock that idling advances does not count toward it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs posted callbacks, and the sleep gives background threads time to answer.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The reward token "tk-1" as the server answers it: Base64 of AES/CBC whose key and iv are the MD5 of "app1". */
    public static String encryptedToken() throws Exception {
        // The same 16-byte MD5 is used as both key and IV.
        byte[] key = MessageDigest.getInstance("MD5").digest("app1".getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return Base64.encodeToString(cipher.doFinal("{\"token\":\"tk-1\"}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        // A boolean field cannot take null, so any value passed for it is replaced by FALSE.
        field.set(owner, field.getType() == boolean.class ? Boolean.FALSE : value);
    }

    /**
     * Sets a static field, so there is no owner instance and the argument order differs from the
     * other set().
     */
    private static void set(Object value, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
