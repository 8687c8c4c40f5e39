/*
 * Parses a served ad unit config and a Global config, then checks the derived values. Line items
 * are sorted and filtered by network, seconds become milliseconds, and the load mode, auto load
 * and reward tips style come from the unit's fields.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import static org.junit.Assert.assertEquals;

import com.tornerel.ads.core.api.ad.AutoLoadConfig;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdConfigParseTest {
    /**
     * mediation is an escaped JSON string, not an object. There are three line items: low (network
     * 4, floor 1), high (network 5, floor 3) and mid (network 5, floor 2). request_timeout 2 gives
     * 2000 ms per line item.
     */
    static final String UNIT = "{\"code\":0,\"ad_config\":[{\"ad_property\":{\"ad_name\":\"rv\",\"ad_id\":\"unit1\","
            + "\"ad_type\":4,\"request_timeout\":2,\"mediation\":\"{\\\"parallel_count\\\":2,\\\"ad_unit_timeout\\\":5}\","
            + "\"auto_load\":{\"cache_count\":1,\"call_load_wait_time\":30,\"min_error_wait_time\":10,"
            + "\"max_error_wait_time\":40,\"min_freeze_wait_time\":10,\"max_freeze_wait_time\":20,\"delay_factor\":2},"
            + "\"reward_tips_style\":{\"style_id\":1,\"tip_text\":\"Watch to the end\",\"white_list\":[\"5\"]}},"
            + "\"mediations\":[{\"li\":\"low\",\"nw\":4,\"bidfloor\":1,\"server_extras\":{\"mode\":\"fill\"}},"
            + "{\"li\":\"high\",\"nw\":5,\"bidfloor\":3,\"server_extras\":{\"mode\":\"fail\"}},"
            + "{\"li\":\"mid\",\"nw\":5,\"bidfloor\":2,\"server_extras\":{\"mode\":\"fail\"}}]}]}";

    // Job 2: the served ad unit and Global configs parse into line items (sorted, filtered), load mode, auto load.
    @Test
    public void parsesServedConfigs() throws Exception {
        AdUnitConfig unit = AdUnitConfig.parse("app1", "unit1", new JSONObject(UNIT));
        assertEquals(AdType.RewardedVideo, unit.getAdType());
        // A null filter keeps all three. Sorting puts the highest floor first: 3, 2, 1.
        List<AdConfigExtra> lineItems = unit.filterLineItems(null);
        Collections.sort(lineItems);
        assertEquals("[high, mid, low]", codes(lineItems));
        // Only network 5 maps to GDT, so low is dropped. Served order already puts high before
        // mid.
        assertEquals("[high, mid]", codes(unit.filterLineItems(li -> li.getNetwork() == Network.GDT)));
        assertEquals(2000, lineItems.get(0).getRequestTimeOut());
        assertEquals(AdType.RewardedVideo, lineItems.get(0).getAdType());
        assertEquals(2, unit.getLoadMode().getParallelCount());
        assertEquals(5000, unit.getLoadMode().getAdUnitTimeOut());
        AutoLoadConfig autoLoad = unit.getLoadMode().getAutoLoadConfig();
        // The auto load parallel count comes out as 2, matching mediation's parallel_count, not
        // cache_count 1.
        assertEquals(2, autoLoad.getParallelCount());
        assertEquals(30000, autoLoad.getCallLoadWaitTime());
        assertEquals(40000, autoLoad.getMaxErrorWaitTime());
        assertEquals(2.0, autoLoad.getDelayFactor(), 0);
        assertEquals(1, unit.getRewardTipsStyle().getStyleId());
        assertEquals("[5]", unit.getRewardTipsStyle().getWhiteList().toString());

        // The first event_url is used, and both intervals are given in seconds.
        Global global = Global.fromJson("{\"event_url\":[\"http://127.0.0.1/e\"],\"event_interval\":20,"
                + "\"event_threshold\":5,\"refresh_interval\":60}");
        assertEquals("http://127.0.0.1/e", global.getEventUrl());
        // 20 seconds becomes 20000 ms, and refresh_interval 60 becomes 60000 ms.
        assertEquals(20000, global.getEventInterval());
        assertEquals(5, global.getEventThreshold());
        assertEquals(60000, global.getRefreshInterval());
    }

    static String codes(List<AdConfigExtra> lineItems) {
        List<String> codes = new ArrayList<>();
        for (AdConfigExtra lineItem : lineItems) codes.add(lineItem.getCode());
        return codes.toString();
    }
}
