/*
 * Checks what EmbedSDK's reports and settings hand to EventIoHolder, whose tracked() list holds
 * each event as its name, its properties as JSON and, when set, a user id. setUp initialises the
 * SDK afresh and notes where the list ends, so each test reads only its own events. tearDown
 * restores the static lists and switches, which would otherwise carry over into the next test.
 */
package we.studio.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmbedSDKTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The index in EventIoHolder.tracked() where this test's events begin; tracked and names read
     * from there.
     */
    private int from;

    @Before
    public void setUp() {
        // isInit is static, so it is cleared to let init run again in each test.
        EmbedSDK.isInit = false;
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock (DateUtils) reads the wall clock
        EmbedSDK.getInstance().init(context);
        from = EventIoHolder.tracked().size();
    }

    @After
    public void tearDown() {
        TrackManager.setBlacklist(null);
        TrackManager.setWhitelist(null);
        EmbedConstant.ENABLE_BLACK_LIST = true;
        EmbedConstant.ENABLE_EVENT_EXPIRED = false;
    }

    /**
     * The events since from, copied into a new list rather than kept as a view of the holder's
     * list.
     */
    private List<String> tracked() {
        List<String> all = EventIoHolder.tracked();
        return new ArrayList<>(all.subList(from, all.size()));
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String line : tracked()) {
            // The name is everything before the first space, e.g. "w_register" from "w_register {}
            // user=u42".
            names.add(line.split(" ")[0]);
        }
        return names;
    }

    @Test
    public void initReportsFirstInstallOnceAndTheShuzilmIdOnceADay() {
        // setUp's init already ran before from was set, so reading starts at the list's head;
        // lastIndexOf picks the latest first_install.
        from = 0;
        List<String> firstRun = names().subList(names().lastIndexOf("first_install"), names().size());
        assertEquals(Arrays.asList("first_install", "app_start", "offset_acquire", "w_third_id"), firstRun);
        String id = ShuzilmHelper.getID();
        // The Shuzilm query answers at once, so w_third_id is already the last event and holds
        // that id.
        assertTrue(tracked().get(tracked().size() - 1).contains("\"item_id\":\"" + id + "\""));

        from = EventIoHolder.tracked().size();
        EmbedSDK.getInstance().init(context); // already initialised: nothing
        assertEquals(Collections.emptyList(), names());

        EmbedSDK.isInit = false; // the app runs again, the same day
        EmbedSDK.getInstance().init(context);
        // Running again on the same day brings no first_install and no w_third_id; from still
        // marks the list's end, since the repeated init added nothing.
        assertEquals(Arrays.asList("app_start", "offset_acquire"), names());

        // Moving the last report time back 86400000 ms, one day, makes w_third_id due again.
        SharedPrefHelper.setWThirdIdSmReportTime(context, System.currentTimeMillis() - 86400000L);
        from = EventIoHolder.tracked().size();
        EmbedSDK.isInit = false; // the next day
        EmbedSDK.getInstance().init(context);
        assertEquals(Arrays.asList("app_start", "offset_acquire", "w_third_id"), names());
    }

    @Test
    public void reportsReachTheAnalyticsWithTheirPropertiesUnlessBlacklisted() {
        EmbedSDK.reportCustomEvent(context, "level_up", Collections.singletonMap("level", "3"));
        EmbedSDK.reportStartPlay(context, "s1");
        EmbedSDK.reportAdRewardClick(context, "ad7");
        EmbedSDK.reportSignUpSuccess(context, "phone");
        EmbedSDK.reportLogInFailed(context, "wechat", "denied");
        EmbedSDK.reportPurchaseSuccess(context, "gem", "CNY", "6");
        EmbedSDK.reportSubFailed(context, "vip", "CNY", "30", "card");
        // The type comes first and the id second, giving item_type sm and item_id x1.
        EmbedSDK.reportWThirdID("sm", "x1");
        // The blacklist is set before the call, so no w_game_match appears below.
        EmbedSDK.setBlacklist(Collections.singletonList("w_game_match"));
        EmbedSDK.reportGameMatch(context);
        assertEquals(Arrays.asList(
                "level_up {\"level\":\"3\"}",
                "w_start_play {\"item_id\":\"s1\"}",
                "w_adreward_click {\"item_id\":\"ad7\"}",
                "sign_up_success {\"method\":\"phone\"}",
                "log_in_failed {\"method\":\"wechat\",\"result\":\"denied\"}",
                "purchase_success {\"product_id\":\"gem\",\"currency_type\":\"CNY\",\"currency_amount\":\"6\"}",
                "sub_failed {\"product_id\":\"vip\",\"currency_type\":\"CNY\",\"currency_amount\":\"30\",\"err\":\"card\"}",
                "w_third_id {\"item_id\":\"x1\",\"item_type\":\"sm\"}"), tracked());
    }

    @Test
    public void settingsChangeWhatTheReportsSend() {
        EmbedSDK.setWhitelist("w_page_view,w_register");
        // Added to every event's properties until removed, placed ahead of the event's own
        // properties, as page_view shows.
        EmbedSDK.setEventProperty(context, "channel", "tap");
        EmbedSDK.reportPageView(context, "home");
        EmbedSDK.reportGameMatch(context); // not on the white list
        EmbedSDK.removeEventProperty(context, "channel");
        EmbedSDK.setUserAppId(context, "u42");
        EmbedSDK.reportRegister(context);
        // With an empty whitelist, events pass it again and only the blacklist decides.
        EmbedSDK.setWhitelist(new ArrayList<String>());
        EmbedSDK.setBlacklist("w_register");
        // This call is blacklisted and dropped; once the blacklist is off, the next call goes
        // through.
        EmbedSDK.reportRegister(context);
        EmbedSDK.getInstance().enableBlackList(false);
        EmbedSDK.reportRegister(context);
        EmbedSDK.getInstance().enableEventExpired(true);
        // The expiry date is one millisecond in the past, so this last register is dropped and
        // only two appear.
        EmbedConstant.eventExpiredDate = System.currentTimeMillis() - 1;
        EmbedSDK.reportRegister(context);
        assertEquals(Arrays.asList(
                "w_page_view {\"channel\":\"tap\",\"page\":\"home\"}",
                "w_register {} user=u42",
                "w_register {} user=u42"), tracked());
        assertEquals(OpenUDIDClient.getOpenUDID(context), EmbedSDK.getOpenUdid(context));
        assertEquals("6.3.1", EmbedSDK.getSdkVersion());
    }
}
