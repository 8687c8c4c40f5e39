/*
 * Checks how CUtil maps a Pangle-style ad JSON onto BaseAdInfo: which of several competing keys
 * wins, which fallbacks apply, how interaction_type codes map, and how far its depth-first search
 * looks for ad JSON in nested objects. Each test builds its JSON as a string and compares several
 * joined getter values in one assertion.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Pangle JSON rules of CUtil (also the KS path's) on JSON made here. */
@RunWith(RobolectricTestRunner.class)
public class CUtilTest {

    /**
     * Keeps the parsed JSON in a public field and also behind a getter; the DFS test hides ad JSON
     * inside it.
     */
    public static class Model {
        public JSONObject json;

        Model(String json) throws Exception {
            this.json = new JSONObject(json);
        }

        public JSONObject getJson() {
            return json;
        }
    }

    /**
     * Nests two objects; each wrapping Node adds one level the DFS must descend through.
     */
    public static class Node {
        public Object first;
        public Object second;

        Node(Object first, Object second) {
            this.first = first;
            this.second = second;
        }
    }

    private static BaseAdInfo gen(String json) throws Exception {
        return CUtil.genTrackInfo(null, new JSONObject(json)).getBaseAdInfo();
    }

    @Test
    public void appAndMediaExtWin() throws Exception {
        BaseAdInfo info = gen("{\"ad_id\":\"a1\",\"title\":\"T\",\"description\":\"B\",\"button_text\":\"Go\","
                + "\"icon\":{\"url\":\"icon\"},\"target_url\":\"target\",\"image\":[{\"url\":\"img\"}],"
                + "\"video\":{\"video_url\":\"v\",\"video_duration\":12.5},\"interaction_type\":4,"
                + "\"app\":{\"app_name\":\"App\",\"download_url\":\"dl\",\"package_name\":\"a.b\"},"
                + "\"app_manage\":{\"developer_name\":\"Dev\",\"package_name\":\"x.y\",\"app_name\":\"X\"},"
                + "\"media_ext\":{\"creative_id\":\"c1\",\"price\":300},\"ext\":\"{\\\"convert_id\\\":\\\"9\\\"}\"}");
        // The duration 12.5 comes back as 12, a whole number; icon and image are taken from the
        // url key of their objects.
        assertEquals("T|B|Go|icon|img|v|12", info.getTitle() + "|" + info.getBody() + "|" + info.getCTA() + "|"
                + info.getIconUrl() + "|" + info.getImageUrls().get(0) + "|" + info.getVideoUrl() + "|" + info.getVideoDuration());
        // app beats app_manage for the package and app name, download_url beats target_url,
        // developer_name gives the company, and media_ext gives the creative id.
        assertEquals("dl|a.b|App|Dev|c1", info.getClickUrl() + "|" + info.getPackageName() + "|" + info.getAppName()
                + "|" + info.getCompany() + "|" + info.getCreativeId());
        assertEquals(300f, info.getEcpm(), 0f);
        assertEquals(InteractionType.DOWNLOAD, info.getInteractionType());
        // creative_id, tag_id, request_id, gecko_id, ad_id, ug_creative_id, convert_id
        assertEquals(7, info.getIdsArray().length());
        // convert_id comes from ext, a JSON object encoded as a string, and is added last among
        // the ids.
        assertEquals("9", info.getIdsArray().getJSONObject(6).getString("convert_id"));
    }

    @Test
    public void fallbacksAndInteractionTypes() throws Exception {
        BaseAdInfo info = gen("{\"ad_id\":\"a1\",\"icon\":\"icon\",\"target_url\":\"target\","
                + "\"app_manage\":{\"package_name\":\"x.y\",\"app_name\":\"X\"},"
                + "\"dynamic_creative\":\"{\\\"target_url\\\":\\\"dyn\\\"}\"}");
        // A plain-string icon is accepted; dynamic_creative's target_url, itself a JSON string,
        // beats the top-level one; app_manage stands in for a missing app, and ad_id for a missing
        // media_ext creative_id.
        assertEquals("icon|dyn|X|x.y|a1", info.getIconUrl() + "|" + info.getClickUrl() + "|" + info.getAppName()
                + "|" + info.getPackageName() + "|" + info.getCreativeId());
        assertEquals(InteractionType.UNKNOWN, info.getInteractionType());
        InteractionType[] types = {InteractionType.BROWSER, InteractionType.LANDING_PAGE, InteractionType.DOWNLOAD,
                InteractionType.DIAL, InteractionType.UNKNOWN};
        for (int i = 0; i < types.length; i++) {
            // Codes 2 to 6 in turn: i = 2 sends 4 and expects DOWNLOAD; 6, like a missing key,
            // gives UNKNOWN.
            assertEquals(types[i], gen("{\"interaction_type\":" + (i + 2) + "}").getInteractionType());
        }
    }

    @Test
    public void dfsSkipsJsonWithoutAdIdAndStopsBelowDepthTwo() throws Exception {
        Node found = new Node(new Model("{\"title\":\"no id\"}"), new Node(new Model("{\"ad_id\":\"deep\"}"), null));
        assertEquals("deep", CUtil.getTrackInfoFromObjectDFS(null, found).getBaseAdInfo().getCreativeId());
        // The first Model lacks ad_id and is skipped; one more wrapping Node puts the ad JSON a
        // level deeper than the search goes, so null comes back.
        assertNull(CUtil.getTrackInfoFromObjectDFS(null, new Node(found, null)));
    }
}
