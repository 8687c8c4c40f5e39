/*
 * Tests the ad bridge the way Unity reaches it. Each test clears the ad SDK's retained state,
 * serves the ad configs from a loopback server, and starts Embed and the bridge on a fresh
 * Activity. It then pushes Dranovia_ad_customMethod calls through NFNotification. Replies to Unity
 * are read from UnityPlayer.sent(), starting at the index recorded before the bridge started.
 * UnityStart.play drives the looper and clicks each showing ad once, so the checked ecpm, click
 * counts and token follow from the served configs and that single click. Events pushed to
 * TalkingData_OnEvent are collected by onEvent.
 */
package com.nf.dranovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nf.UnityStart;
import com.nf.dranovia.lib.R;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import loopback.LoopbackServer;
import we.studio.embed.EmbedSDK;

/** The ad bridge as Unity reaches it: started as the game does, called through NFNotification, answering UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private LoopbackServer server;
    /**
     * This is the index in UnityPlayer.sent() where this test's replies begin.
     */
    private int from;
    /**
     * Each TalkingData_OnEvent string is stored in the order it was pushed.
     */
    public final List<String> talkingData = new ArrayList<>();

    @Before
    public void startTheGame() throws Exception {
        // The inited flag, the cached ad unit configs and the static ADS map are cleared so that
        // startAds loads the ads from the server again.
        clear(SdkCore.getInstance(), SdkCore.class, "inited");  // a new run of the app: the ad SDK starts afresh
        clear(ConfigRequest.getInstance(), ConfigRequest.class, "adUnitConfigs");
        clear(null, TorneRelAdLoader.class, "ADS");
        server = new LoopbackServer();
        // Only the ad answers are served here, not the anti-addiction ones.
        UnityStart.serveAds(server);
        Activity activity = Robolectric.setupActivity(Activity.class);
        UnityPlayer.currentActivity = activity;
        EmbedSDK.getInstance().init(activity);  // as AntiAddiction.init does at the game's start
        // The index is recorded after Embed's init but before startAds, so replies sent while the
        // bridge starts count for this test.
        from = UnityPlayer.sent().size();
        UnityStart.startAds(server, activity);
        // NFNotification calls onEvent below by its method name for each TalkingData_OnEvent push.
        NFNotification.getInstance().Subscribe("TalkingData_OnEvent", this, "onEvent");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    public void onEvent(NFEvent event) {
        talkingData.add(event.getString());
    }

    private static void clear(Object owner, Class<?> type, String name) throws Exception {
        // Sets a boolean field to false; otherwise the field must hold a Map, which is emptied in
        // place. Owner is null for a static field, and any other field type fails the Map cast.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (field.getType() == boolean.class) field.set(owner, false);
        else ((Map<?, ?>) field.get(owner)).clear();
    }

    private static String push(String json) {
        // Every bridge call uses this one event name; the callBackName inside the JSON is echoed
        // back in the reply.
        return NFNotification.Push("Dranovia_ad_customMethod", "", json);
    }

    // The last reply to Unity about the ad type.
    private JSONObject reply(int adType) {
        JSONObject found = null;
        // Each line sent after the prefix "Platform PlatformCallBack " is JSON. found is
        // overwritten on every match, so the latest reply for the ad type wins, and null means
        // there has been none since from.
        for (String line : UnityPlayer.sent().subList(from, UnityPlayer.sent().size())) {
            JSONObject reply = JSON.parseObject(line.substring("Platform PlatformCallBack ".length()));
            if (reply.getIntValue("adType") == adType) found = reply;
        }
        return found;
    }

    private static boolean isReady(int adType) {
        // isReady answers in the push's return value, as JSON with a boolean ret, rather than
        // through UnityPlayer.
        return JSON.parseObject(push("{\"callBackName\":\"isReady_" + adType + "_9\"}")).getBooleanValue("ret");
    }

    @Test
    public void rewardedVideoRepliesAfterCloseWithRewardEcpmClicksAndToken() throws Exception {
        push("{\"callBackName\":\"showAd_4_1\",\"sceneId\":\"shop\"}");  // nothing loaded yet: answered at once
        // The reward-click event is tracked with the sceneId as item_id even though no ad is
        // loaded yet.
        assertTrue(EventIoHolder.tracked().contains("w_adreward_click {\"item_id\":\"shop\"}"));
        assertEquals("showAd_4_1", reply(4).getString("callBackName"));
        assertEquals(0, reply(4).getIntValue("adStatus"));
        // Playing until quiet lets the rewarded ad load before the next show.
        UnityStart.play();
        assertTrue(isReady(4));

        // The smart toast joins the four parts in order: 看完 + 领取 + 奖励 + x2 gives 看完领取奖励x2. The
        // bottom toast shows toastBottomMsg as it is.
        UnityStart.call("Dranovia_ad_customMethod {\"callBackName\":\"showAd_4_2\",\"canShowSmartAdToast\":true,"
                + "\"toastSmartTime\":3000,\"toastMsg1\":\"看完\",\"toastMsg2\":\"领取\",\"toastMsg3\":\"奖励\",\"toastMsg4\":\"x2\","
                + "\"canBottomToast\":true,\"toastBottomMsg\":\"点击加速\",\"toastBottomTime\":2000}");
        JSONObject reply = reply(4);  // the player clicked once; the video closed after its 15 s
        assertEquals("showAd_4_2", reply.getString("callBackName"));
        assertEquals(1, reply.getIntValue("adStatus"));
        // The ecpm of 10.0 matches the bidfloor of 10 that adConfig sets on each line item. The
        // tId tk-1 is the token from the encrypted /v3/ska/source answer.
        assertEquals(10.0, reply.getDoubleValue("ecpm"), 0);
        assertEquals(1, reply.getIntValue("showAdClickCount"));
        assertEquals("tk-1", reply.getString("tId"));
        assertTrue(ShadowToast.showedToast("看完领取奖励x2"));
        assertTrue(ShadowToast.showedToast("点击加速"));
    }

    @Test
    public void interstitialClickPushesTheClickKeyAndCloseRepliesThenReloads() throws Exception {
        UnityStart.play();
        // UnityStart.call plays until quiet. During that time the player clicks the interstitial
        // once and it closes, and the click pushes the clickKey value to TalkingData.
        UnityStart.call("Dranovia_ad_customMethod {\"callBackName\":\"showAd_2_1\",\"clickKey\":\"ad_click\"}");
        assertEquals("[ad_click]", talkingData.toString());
        JSONObject reply = reply(2);
        assertEquals("showAd_2_1", reply.getString("callBackName"));
        assertEquals(1, reply.getIntValue("adStatus"));
        assertTrue(reply.getBooleanValue("clickAd"));
        // After the close the bridge loads the interstitial again, so it reports ready once more.
        assertTrue(isReady(2));
    }

    @Test
    public void nativeBannerShowsInTheGameViewAndHideTakesItOut() throws Exception {
        UnityStart.play();
        UnityStart.call("Dranovia_ad_customMethod {\"callBackName\":\"showAd_5_1\"}");
        // The native container nativebg is looked for inside MainViewGroup, and its title is found
        // through the small native layout's title id.
        ViewGroup game = CommonBaseManger.getInstance().MainViewGroup;
        TextView title = game.findViewById(R.id.nativebg).findViewById(NativeAdLayout.getSmallLayout().getTitleId());
        assertEquals("GroMore stand-in ad", title.getText().toString());
        // Showing the native banner sends no reply to Unity; the reply checked below comes from
        // hiding it.
        assertNull(reply(5));

        UnityStart.call("Dranovia_ad_customMethod {\"callBackName\":\"hideAd_5_2\"}");
        assertNull(game.findViewById(R.id.nativebg));
        assertEquals(1, reply(5).getIntValue("adStatus"));
    }

    @Test
    public void splashShowsOnceLoadedAndItsCloseReplies() throws Exception {
        // Right after start there is no splash reply yet; the splash shows only after it loads
        // during play.
        assertNull(reply(7));
        UnityStart.play();  // it loads, shows, takes the player's click and closes after 5 s
        assertTrue(reply(7).getBooleanValue("clickAd"));
        // Once the splash has closed, no view tagged ad is left in the game's Activity.
        assertNull(UnityPlayer.currentActivity.getWindow().getDecorView().findViewWithTag("ad"));
    }
}
