/*
 * Builds bid request bodies with and without an ad size and checks the JSON produced. With a size
 * and a NathAdsConfiguration, the request carries app, user, device and api objects and a banner
 * impression with no video. Re-initialising with a null configuration drops the user object. A
 * null size gives a video impression with an mp4 mime type and one companion.
 */
package com.obtador.ads.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.obtador.ads.NathAds;
import com.obtador.ads.NathAdsConfiguration;
import com.obtador.ads.core.AdSize;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BidRequestFactoryTest {

    @Test
    public void buildsBannerRequestAndAddsVideoWithoutSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The fourth configuration value, games, becomes user.keyword in the request.
        NathAds.init(context, "app-1", new NathAdsConfiguration("u1", "1990-01-01", "m", "games"));

        // The size 320x50 becomes the banner impression, so h is 50, and tag-9 becomes tagid.
        JSONObject banner = new JSONObject(BidRequestFactory.buildRequestBody(context, "app-1", "tag-9", 1.5f, 3, new AdSize(320, 50)));
        System.out.println("banner request: " + banner);
        assertEquals("app-1", banner.getJSONObject("app").getString("id"));
        assertEquals(context.getPackageName(), banner.getJSONObject("app").getString("bundle"));
        assertEquals("games", banner.getJSONObject("user").getString("keyword"));
        assertEquals("Android", banner.getJSONObject("device").getString("os"));
        assertEquals("1.2", banner.getJSONObject("api").getString("version"));
        JSONObject imp = banner.getJSONArray("imp").getJSONObject(0);
        assertEquals("tag-9", imp.getString("tagid"));
        assertEquals(50, imp.getJSONObject("banner").getInt("h"));
        assertFalse(imp.has("video"));

        // Calling init again replaces the configuration, so the second request has no user object.
        NathAds.init(context, "app-1", null);
        JSONObject noSize = new JSONObject(BidRequestFactory.buildRequestBody(context, "app-1", "tag-9", 1.5f, 3, null));
        System.out.println("request without size: " + noSize);
        assertFalse(noSize.has("user"));
        JSONObject video = noSize.getJSONArray("imp").getJSONObject(0).getJSONObject("video");
        assertEquals(480, video.getInt("h"));
        assertEquals("video/mp4", video.getJSONArray("mimes").getString(0));
        assertTrue(video.getJSONArray("companions").length() == 1);
    }
}
