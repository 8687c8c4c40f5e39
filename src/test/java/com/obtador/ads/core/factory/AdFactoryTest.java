/*
 * Checks that AdFactory.createAd turns a bid's creative into an AdDetail from one of two sources.
 * The first source is the creative's own fields, giving sourceType 1. The second is an inline VAST
 * tag, giving sourceType 2, whose impression, click, start, midpoint, complete and progress
 * trackers land in matching lists. It also runs VastParser directly to check that Error URLs are
 * collected separately, and that AdFactory.filterNames picks progress trackers by a percent of
 * play.
 */
package com.obtador.ads.core.factory;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.obtador.ads.bid.response.Creative;
import com.obtador.ads.core.vast.parser.VastParser;
import com.obtador.ads.data.bid.model.BidInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdFactoryTest {
    /**
     * One inline linear ad lasting 20 s. It has start, midpoint and complete trackers, two
     * progress trackers (one at a 5 s offset, one at 50%) and one progressive mp4 of 640x360.
     */
    static final String VAST = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine>"
            + "<Impression><![CDATA[http://t/imp]]></Impression><Error>http://t/err</Error>"
            + "<Creatives><Creative><Linear><Duration>00:00:20.000</Duration><TrackingEvents>"
            + "<Tracking event=\"start\">http://t/start</Tracking>"
            + "<Tracking event=\"midpoint\">http://t/mid</Tracking>"
            + "<Tracking event=\"complete\">http://t/end</Tracking>"
            + "<Tracking event=\"progress\" offset=\"00:00:05\">http://t/p5s</Tracking>"
            + "<Tracking event=\"progress\" offset=\"50%\">http://t/p50</Tracking>"
            + "</TrackingEvents><VideoClicks><ClickThrough>http://t/landing</ClickThrough>"
            + "<ClickTracking>http://t/click</ClickTracking></VideoClicks><MediaFiles>"
            + "<MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"640\" height=\"360\">http://t/v.mp4</MediaFile>"
            + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";

    /**
     * Wraps the creative in a bid's content holder; every other bid field keeps its default.
     */
    static BidInfo bid(Creative creative) {
        BidInfo bid = new BidInfo();
        bid.content = new BidInfo.Content();
        bid.content.creative = creative;
        return bid;
    }

    @Test
    public void detailFromCreativeFields() {
        Creative creative = new Creative();
        creative.videoUrl = "http://t/own.mp4";
        creative.duration = 15;
        creative.width = 320;
        creative.height = 480;
        creative.clickThroughUrl = "http://t/page";
        creative.startTrackers.add("http://t/s");

        AdDetail detail = AdFactory.createAd(RuntimeEnvironment.getApplication(), bid(creative));
        // With videoUrl set and no vastTag, the detail is built from the creative's own fields.
        assertEquals(1, detail.sourceType);
        assertEquals("http://t/own.mp4", detail.videoUrl);
        assertEquals(480, detail.height);
        assertEquals("http://t/page", detail.landingUrl);
        assertEquals(Collections.singletonList("http://t/s"), detail.startTrackers);
    }

    @Test
    public void detailFromVastAndProgressByPercent() {
        Context context = RuntimeEnvironment.getApplication();
        Creative creative = new Creative();
        creative.vastTag = VAST;

        AdDetail detail = AdFactory.createAd(context, bid(creative));
        // With only vastTag set, width and height come from the MediaFile and duration from
        // Duration, where 00:00:20.000 becomes 20.
        assertEquals(2, detail.sourceType);
        assertEquals("http://t/v.mp4", detail.videoUrl);
        assertEquals(640, detail.width);
        assertEquals(360, detail.height);
        assertEquals(20, detail.duration);
        assertEquals("http://t/landing", detail.landingUrl);
        assertEquals(Collections.singletonList("http://t/imp"), detail.impressionTrackers);
        assertEquals(Collections.singletonList("http://t/click"), detail.clickTrackers);
        assertEquals(Collections.singletonList("http://t/start"), detail.startTrackers);
        assertEquals(Collections.singletonList("http://t/mid"), detail.midpointTrackers);
        assertEquals(Collections.singletonList("http://t/end"), detail.completeTrackers);
        // Both progress trackers are kept in document order, whether their offset is a time or a
        // percent.
        assertEquals(Arrays.asList("http://t/p5s", "http://t/p50"), detail.progressTrackers);

        ArrayList<String> errors = new ArrayList<>();
        // Error URLs go into the list passed in; they are not among the detail's trackers.
        VastParser vast = new VastParser(VAST, context).parse(VAST, errors);
        assertEquals(Collections.singletonList("http://t/err"), errors);
        // 25% of the 20 s ad is 5 s, so only the 5 s tracker matches. At 50% only the 50% tracker
        // matches, so each call returns just the tracker at that point, not earlier ones.
        assertEquals(Collections.singletonList("http://t/p5s"), AdFactory.filterNames(vast.progress, 25f));
        assertEquals(Collections.singletonList("http://t/p50"), AdFactory.filterNames(vast.progress, 50f));
    }
}
