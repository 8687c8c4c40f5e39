/*
 * Robolectric tests that drive the anti-addiction bridge the way Unity does. Before each test,
 * state is reset, the test server is served, and the game is started and played through
 * UnityStart. The test then notes how many messages UnityPlayer has sent. replies calls the custom
 * method once for each callback name and parses every PlatformCallBack message sent since setup as
 * JSON. The tests cover real-name verification, the tourist check, the health-game page, user,
 * compliance and icon info, and the by-string method that returns its result directly.
 */
package com.dranovia.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvitro.unified.antiaddiction.AntiAddictionTestBase;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.nf.UnityStart;
import com.nf.notification.NFNotification;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The anti-addiction bridge as Unity reaches it: through NFNotification, with the replies that reach UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class GameAntiAddictionManagerTest extends AntiAddictionTestBase {
    /**
     * The number of UnityPlayer messages already sent once the game has started; replies reads
     * only the messages after it.
     */
    private int from;

    @Before
    public void startTheGame() throws Exception {
        reset();
        UnityStart.serve(server);
        UnityStart.start(server);
        UnityStart.play();
        from = UnityPlayer.sent().size();
    }

    private List<JSONObject> replies(String... callBackNames) throws InterruptedException {
        for (String callBackName : callBackNames) {
            // Each call is the method name, a space, then a JSON body that holds the callback
            // name.
            UnityStart.call("Dranovia_antiaddiction_customMethod {\"callBackName\":\"" + callBackName + "\"}");
        }
        List<JSONObject> replies = new ArrayList<>();
        // The slice always starts at setup, not at the previous call, so every call returns all
        // replies so far. That is why later lookups use index 1 or 2.
        for (String line : UnityPlayer.sent().subList(from, UnityPlayer.sent().size())) {
            // Each message must be a PlatformCallBack, and the JSON is whatever follows that
            // prefix.
            assertTrue(line, line.startsWith("Platform PlatformCallBack {"));
            replies.add(JSON.parseObject(line.substring("Platform PlatformCallBack ".length())));
        }
        return replies;
    }

    @Test
    public void realNameOpensTheFormAndRepliesWithTheResultAndUserType() throws Exception {
        JSONObject reply = replies("realName_1").get(0);
        assertEquals("realName_1", reply.getString("callBackName"));
        assertEquals("实名认证成功", reply.getString("realNameResult"));
        assertEquals("成年人", reply.getString("userInfo"));
        // The verification request body must carry the player's ID number.
        assertTrue(server.requests("/real_name_verify").get(0).bodyText().contains(UnityStart.playerIdNumber));
    }

    @Test
    public void checkCanRealNameShowsTheFormToATouristOnly() throws Exception {
        List<JSONObject> replies = replies("checkCanRealName_2", "checkCanRealName_2");
        assertEquals(2, replies.size());
        assertTrue(replies.get(0).getBooleanValue("ret"));
        // The second check sees an adult and shows no form. The next getUserRealNameInfo reply is
        // the third since setup, hence get(2).
        assertEquals(1, server.requests("/real_name_verify").size()); // the form only the first time
        assertEquals("成年人", replies("getUserRealNameInfo_4").get(2).getString("userInfo"));
    }

    @Test
    public void healthGamePageRepliesWhenItCloses() throws Exception {
        NFNotification.Push("Dranovia_antiaddiction_customMethod", "", "{\"callBackName\":\"showHealthGamePage_3\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has been sent yet, because the page is still open.
        assertEquals(from, UnityPlayer.sent().size()); // the page is open
        UnityStart.play(); // it closes itself after 3 s
        JSONObject reply = replies().get(0);
        assertTrue(reply.getBooleanValue("ret"));
        assertEquals(0, reply.getIntValue("code"));
        CacheManager.instance.clear(context); // no compliance info now
        // Index 1, because the reply from the closed page is still at index 0.
        reply = replies("showHealthGamePage_3").get(1);
        assertEquals(-1, reply.getIntValue("code"));
        assertEquals("No game compliance info", reply.getString("msg"));
    }

    @Test
    public void userComplianceAndIconInfo() throws Exception {
        List<JSONObject> replies = replies("getUserRealNameInfo_4", "getGameComplianceInfo_5", "getAgeTipsIconInfo_6");
        assertEquals("游客", replies.get(0).getString("userInfo"));
        assertEquals("初始状态", replies.get(0).getString("realNameResult"));
        // Reply 1 holds the game compliance info and reply 2 the age tips. The icon is Base64, and
        // bytes 1 to 3 of its PNG signature spell "PNG".
        assertEquals(12, replies.get(1).getIntValue("getAge"));
        assertEquals("抵制不良游戏，拒绝盗版游戏。", replies.get(1).getString("getSplashAdvice"));
        assertEquals("著作权人：Dranovia", replies.get(1).getString("getSplashInfo"));
        assertEquals("本游戏适合12岁以上用户", replies.get(2).getString("getAgeTips"));
        byte[] icon = Base64.decode(replies.get(2).getString("getAgeTipsIcon"), Base64.DEFAULT);
        assertEquals("PNG", new String(icon, 1, 3));
    }

    @Test
    public void customMethodByStringReturnsItsResultToThePush() throws Exception {
        // The by-string method returns its JSON from the call itself.
        String returned = UnityStart.call("Dranovia_antiaddiction_customMethodByString {\"callBackName\":\"anything_7\"}");
        JSONObject result = JSON.parseObject(returned);
        assertEquals("anything_7", result.getString("callBackName"));
        assertTrue(result.getBooleanValue("ret"));
        // The message count is unchanged, because this method sends nothing to UnityPlayer.
        assertEquals(from, UnityPlayer.sent().size());
    }
}
