/*
 * Checks that CreativeFactory.buildCreative copies a bid's app title, icon, call to action and
 * target into an AdCreative, and stores the ad type that was passed in.
 */
package com.obtador.ads.creative;

import static org.junit.Assert.assertEquals;


import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.data.model.AppInfo;
import com.obtador.ads.template.bean.AdCreative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CreativeFactoryTest {

    @Test
    public void buildsNativeCreativeFromBid() {
        BidInfo bid = new BidInfo();
        bid.appInfo = new AppInfo();
        bid.appInfo.title = "Dragon Run";
        bid.iconUrl = "http://127.0.0.1/icon.png";
        bid.callToAction = "Install";
        bid.target = "http://127.0.0.1/landing";

        // The 4 passed here comes back unchanged as adType.
        AdCreative creative = CreativeFactory.buildCreative(RuntimeEnvironment.getApplication(), bid, 4);
        assertEquals(4, creative.adType);
        assertEquals("Dragon Run", creative.title);
        // The bid sets no description, and the creative carries an empty string rather than null.
        assertEquals("", creative.description);
        assertEquals("http://127.0.0.1/icon.png", creative.iconUrl);
        assertEquals("Install", creative.callToAction);
        assertEquals("http://127.0.0.1/landing", creative.target);
    }
}
