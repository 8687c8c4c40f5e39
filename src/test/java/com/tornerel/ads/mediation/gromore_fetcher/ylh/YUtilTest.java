/*
 * Checks how YUtil maps a GDT ad JSON string onto BaseAdInfo: which keys win, which fallbacks
 * apply, when the ad counts as a download, and how deep findDFSJson searches nested objects for
 * JSON holding cl.
 */
package com.tornerel.ads.mediation.gromore_fetcher.ylh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The GDT JSON rules of YUtil on JSON made here. */
@RunWith(RobolectricTestRunner.class)
public class YUtilTest {

    /**
     * Unlike CUtilTest's Model, the field is package-private with no getter, so findDFSJson has to
     * reach the JSON as a field.
     */
    public static class Model {
        JSONObject json;

        Model(String json) throws Exception {
            this.json = new JSONObject(json);
        }
    }

    public static class Node {
        Object first;
        Object second;

        Node(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }

    @Test
    public void extAppFieldsWin() {
        BaseAdInfo info = YUtil.generateTrackInfo(null, "{\"cl\":\"c1\",\"txt\":\"T\",\"desc\":\"B\",\"button_txt\":\"Go\","
                + "\"img\":\"img\",\"img2\":\"img2\",\"video\":\"v\",\"video_duration\":30.0,\"price\":12.5,"
                + "\"corporation_name\":\"Corp\",\"rl\":\"rl\",\"ext\":{\"appname\":\"App\",\"pkg_name\":\"a.b\","
                + "\"packagename\":\"x.y\",\"pkgurl\":\"pkgurl\",\"applogo\":\"logo\"}}").getBaseAdInfo();
        // img2 beats ext.applogo for the icon, and the duration 30.0 comes back as 30.
        assertEquals("T|B|Go|img2|img|v|30|App|Corp", info.getTitle() + "|" + info.getBody() + "|" + info.getCTA() + "|"
                + info.getIconUrl() + "|" + info.getImageUrls().get(0) + "|" + info.getVideoUrl() + "|"
                + info.getVideoDuration() + "|" + info.getAppName() + "|" + info.getCompany());
        // ext.pkgurl beats rl for the click URL, and pkg_name beats packagename.
        assertEquals("pkgurl|a.b|c1", info.getClickUrl() + "|" + info.getPackageName() + "|" + info.getCreativeId());
        assertEquals(12.5f, info.getEcpm(), 0f);
        assertEquals(InteractionType.DOWNLOAD, info.getInteractionType());
        // quality_productid, creative_finger_print_productid, cl, edid, targetid, traceid, productid, advertiser_id, ad_industry_id
        assertEquals(9, info.getIdsArray().length());
    }

    @Test
    public void fallbacksAndNoApp() {
        BaseAdInfo info = YUtil.generateTrackInfo(null,
                "{\"cl\":\"c1\",\"rl\":\"rl\",\"ext\":{\"packagename\":\"x.y\",\"applogo\":\"logo\"}}").getBaseAdInfo();
        // Without img2, pkgurl and pkg_name, the icon, click URL and package fall back to applogo,
        // rl and packagename.
        assertEquals("logo|rl|x.y", info.getIconUrl() + "|" + info.getClickUrl() + "|" + info.getPackageName());
        // packagename alone is enough to make the ad a download.
        assertEquals(InteractionType.DOWNLOAD, info.getInteractionType());

        info = YUtil.generateTrackInfo(null, "{\"cl\":\"c2\",\"rl\":\"rl\"}").getBaseAdInfo();
        assertEquals(InteractionType.UNKNOWN, info.getInteractionType());
        // Without ext the ad is UNKNOWN and carries two ids fewer than the nine above.
        assertEquals(7, info.getIdsArray().length());
        // An empty string gives no TrackInfo at all.
        assertNull(YUtil.generateTrackInfo(null, ""));
    }

    @Test
    public void dfsSkipsJsonWithoutClAndStopsBelowDepthTwo() throws Exception {
        Node found = new Node(new Model("{\"txt\":\"no cl\"}"), new Node(new Model("{\"cl\":\"deep\"}"), null));
        // The search starts at depth 1; the Model without cl is skipped and the nested one is
        // found.
        assertEquals("deep", YUtil.findDFSJson(found, 1).getString("cl"));
        // One more wrapping Node puts that JSON beyond the search's depth.
        assertNull(YUtil.findDFSJson(new Node(found, null), 1));
    }
}
