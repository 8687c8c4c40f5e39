/*
 * Feeds BDUtil.generateTrackInfo one JSON object that sets each key the method reads, and checks
 * where each value ends up in the returned BaseAdInfo. These cover title, product name, body, call
 * to action, URLs, video data, app fields, creative id and the id array.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

import static org.junit.Assert.assertEquals;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo.InteractionType;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Baidu JSON rules of BDUtil on JSON made here. */
@RunWith(RobolectricTestRunner.class)
public class BDUtilTest {

    @Test
    public void baiduKeysMapToTheAdInfo() throws Exception {
        // The first argument is null, so the result here rests on the JSON alone.
        BaseAdInfo info = BDUtil.generateTrackInfo(null, new JSONObject("{\"tit\":\"T\",\"ad_title\":\"Sub\","
                + "\"desc\":\"B\",\"icon\":\"icon\",\"curl\":\"click\",\"w_picurl\":\"pic\",\"vurl\":\"v\",\"duration\":15,"
                + "\"source\":\"Src\",\"button_text\":\"Go\",\"publisher\":\"Pub\",\"pk\":\"a.b\",\"appname\":\"App\","
                + "\"id\":\"i1\",\"qk\":\"q\",\"buyer\":\"by\"}")).getBaseAdInfo();
        assertEquals("T|Sub|B|Go|icon|click|pic|v|15", info.getTitle() + "|" + info.getProductName() + "|"
                + info.getBody() + "|" + info.getCTA() + "|" + info.getIconUrl() + "|" + info.getClickUrl() + "|"
                + info.getImageUrls().get(0) + "|" + info.getVideoUrl() + "|" + info.getVideoDuration());
        assertEquals("App|a.b|Pub|Src|i1", info.getAppName() + "|" + info.getPackageName() + "|" + info.getCompany()
                + "|" + info.getAdvertiser() + "|" + info.getCreativeId());
        // The qk and buyer values come out as separate one-key objects, in that order.
        assertEquals("[{\"qk\":\"q\"},{\"buyer\":\"by\"}]", info.getIdsArray().toString());
        // Without keys that set an interaction type, the type stays UNKNOWN.
        assertEquals(InteractionType.UNKNOWN, info.getInteractionType());
    }
}
