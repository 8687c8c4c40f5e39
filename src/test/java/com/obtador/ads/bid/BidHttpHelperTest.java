/*
 * Checks BidHttpHelper's URL and body building against values written into ConfigStore after
 * NathAds.init. It covers four forms: the plain query, which carries the bid's fields, the event
 * params and the app id; the JSON body; gzip output, read back with GZIPInputStream; and the AES
 * query, decrypted here with the key and iv the test stores.
 */
package com.obtador.ads.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;


import com.obtador.ads.NathAds;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.utils.ConfigStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class BidHttpHelperTest {

    @Test
    public void urlsFromConfigStoreAndBodiesWithEachEncoding() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // init supplies app-1, which shows up as app_id in the plain URL below.
        NathAds.init(context, "app-1", null);
        ConfigStore store = ConfigStore.getInstance();
        store.putString(context, "bid_url", "http://127.0.0.1:1/bid");
        store.putString(context, "event_url", "http://127.0.0.1:1/event");
        // getBidUrl and getEventUrl read back the bid_url and event_url keys just stored.
        assertEquals("http://127.0.0.1:1/bid", BidHttpHelper.getBidUrl(context));
        assertEquals("http://127.0.0.1:1/event", BidHttpHelper.getEventUrl(context));
        System.out.println("conf url: " + BidHttpHelper.getConfUrl());

        BidInfo bid = new BidInfo();
        bid.seat = "s1";
        bid.crid = "c1";
        bid.tagId = "t1";
        // This call passes true and a bid, and its query carries the bid's crid=c1 next to
        // event=340; the AES call below passes false and no bid.
        String plain = BidHttpHelper.buildUrl(context, "http://h/e", BidHttpHelper.jsonHeaders(),
                Collections.<String, Object>singletonMap("event", 340), true, bid);
        System.out.println("plain url: " + plain);
        assertTrue(plain.startsWith("http://h/e?") && plain.contains("crid=c1") && plain.contains("event=340")
                && plain.contains("app_id=app-1"));

        // The body merges the bid's fields, such as seat s1, with the given params into one JSON
        // object.
        JSONObject body = new JSONObject(BidHttpHelper.buildJsonBody(context, Collections.<String, Object>singletonMap("event", 360), true, bid));
        assertEquals("s1", body.getString("seat"));
        assertEquals(360, body.getInt("event"));

        byte[] gz = BidHttpHelper.gzipCompress("hello");
        assertEquals("hello", new Scanner(new GZIPInputStream(new ByteArrayInputStream(gz))).nextLine());

        // Both values are 16 ASCII bytes, an AES-128 key and a full-block IV, and the decrypt
        // below uses the same two strings.
        store.putString(context, "key", "0123456789abcdef");
        store.putString(context, "iv", "fedcba9876543210");
        String aes = BidHttpHelper.buildUrl(context, "http://h/e", BidHttpHelper.aesHeaders(),
                Collections.<String, Object>singletonMap("event", 340), false, null);
        System.out.println("aes url: " + aes);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes()));
        // The AES form is the base URL with a single q parameter holding URL-safe Base64 of the
        // ciphertext. Decrypting it gives exactly event=340, so only the params are encrypted.
        String q = aes.substring("http://h/e?q=".length());
        assertEquals("event=340", new String(cipher.doFinal(Base64.decode(q, Base64.URL_SAFE))));
    }
}
