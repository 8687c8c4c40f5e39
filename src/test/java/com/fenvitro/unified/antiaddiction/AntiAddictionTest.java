/*
 * Robolectric end-to-end tests of the anti-addiction SDK against a test server whose requests the
 * tests read back by path. init posts the app id, channel and device id to /config and loads the
 * user's play durations from the profile answer. Real-name checks go to /real_name_verify from the
 * SDK's own form or from the caller's fields. The time-limit monitor ticks on the main looper,
 * posts /user_event and /heart_beat, and calls registered callbacks. Each test starts from init
 * with a JSON config and queues server answers before the call that needs them. Because results
 * arrive asynchronously, the tests wait with waitFor or tickUntil and collect callbacks in
 * CopyOnWriteArrayList.
 */
package com.fenvitro.unified.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.user.User;

import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.HealthGameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AntiAddictionTest extends AntiAddictionTestBase {

    @Test
    public void initFetchesConfigAndProfileStartsTheTicksAndEmbed() throws Exception {
        // Counts the events already tracked, so only the ones this test adds are checked at the
        // end.
        int tracked = EventIoHolder.tracked().size();
        // Profile durations are given in seconds: total 120 and today 60 are stored as 120,000 and
        // 60,000 ms.
        answer("user_profile", "{\"total_ol\":120,\"today_ol\":60,\"update_time\":" + System.currentTimeMillis() + "}");
        // The channel is set before init so it appears in the /config request body.
        sdk.setChannel("tap");
        init("{\"enable_realname\":true}");
        waitFor(() -> CacheManager.instance.getTodayPlayDuration(context) == 60000);
        assertEquals(120000, CacheManager.instance.getAllPlayDuration(context));
        assertTrue(ConfigManager.INSTANCE.getConfig().isEnableRealName());
        JSONObject body = new JSONObject(server.requests("/config").get(0).bodyText());
        assertEquals("app1", body.getString("app_id"));
        assertEquals("tap", body.getString("channel"));
        assertFalse(body.getString("device_id").isEmpty());

        // The first launch time stays 0 until the first time-limit tick, which three seconds of
        // main-looper time bring. That same tick tracks the app_start event.
        assertEquals(0, CacheManager.instance.getFirstLaunchTime(context));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the first time-limit tick
        waitFor(() -> CacheManager.instance.getFirstLaunchTime(context) != 0);
        assertTrue(EventIoHolder.tracked().subList(tracked, EventIoHolder.tracked().size()).contains("app_start {}"));
    }

    /**
     * Config with real-name verification turned on.
     */
    private static final String REAL_NAME_ON = "{\"enable_realname\":true}";

    /**
     * Fills the form's name and ID fields, clicks submit, then runs pending main-looper tasks so
     * the click is handled before the test checks anything.
     */
    private void submit(Activity form, String name, String idNumber) {
        ((EditText) form.findViewById(R.id.realname_name)).setText(name);
        ((EditText) form.findViewById(R.id.realname_id_number)).setText(idNumber);
        form.findViewById(R.id.realname_submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void realNameThroughTheSdkPage() throws Exception {
        init(REAL_NAME_ON);
        answerRealName(0, 0);
        List<User> users = new CopyOnWriteArrayList<>();
        sdk.realName(users::add);
        RealNameActivity form = open(RealNameActivity.class).get();
        // Replacing the last character with 0 gives an ID that fails the check. The form shows the
        // invalid-ID toast and nothing reaches the server.
        submit(form, "张三", ADULT_ID.substring(0, 17) + "0");
        assertEquals(context.getString(R.string.realname_idNumber_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/real_name_verify").isEmpty());
        // The valid ID is sent as idNum with the name. The adult result reaches the callback and
        // the form finishes itself.
        submit(form, "张三", ADULT_ID);
        waitFor(() -> !users.isEmpty());
        assertTrue(users.get(0).getRealNameResult().isSuccess());
        assertTrue(users.get(0).isAdult());
        assertTrue(form.isFinishing());
        JSONObject body = new JSONObject(server.requests("/real_name_verify").get(0).bodyText());
        assertEquals(ADULT_ID, body.getString("idNum"));
        assertEquals("张三", body.getString("name"));
    }

    @Test
    public void realNameThroughTheCallersOwnForm() throws Exception {
        init(REAL_NAME_ON);
        List<User> users = new CopyOnWriteArrayList<>();
        // The empty name fails locally with a toast and a tourist user in the callback, and sends
        // no request, so only three requests are counted at the end.
        sdk.realName("", CHILD_ID, users::add);
        waitFor(() -> users.size() == 1);
        assertEquals(context.getString(R.string.realname_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(users.get(0).isTourist());
        // answerRealName queues the server's answer. As the assertions show, 2004 gives a
        // processing result, 2001 a failure that keeps the user a tourist, and 0 success, which
        // makes the child ID a child.
        answerRealName(2004, 0);
        sdk.realName("李四", CHILD_ID, users::add);
        waitFor(() -> users.size() == 2);
        assertTrue(users.get(1).getRealNameResult().isProcessing());
        answerRealName(2001, 0);
        sdk.realName("李四", CHILD_ID, users::add);
        waitFor(() -> users.size() == 3);
        assertTrue(users.get(2).getRealNameResult().isFail());
        assertTrue(users.get(2).isTourist());
        answerRealName(0, 0);
        sdk.realName("李四", CHILD_ID, users::add);
        waitFor(() -> users.size() == 4);
        assertTrue(users.get(3).isChild());
        assertEquals(3, server.requests("/real_name_verify").size());
    }

    @Test
    public void userAndTimeLimitStatusOfTouristChildAndAdult() throws Exception {
        // A tourist gets 3,600,000 ms in total, with the tip 600,000 ms ahead. A child gets 0 ms
        // on a normal day, and the empty holiday list makes today a normal day.
        String config = "{\"enable_realname\":true,\"tourist_play_duration\":3600000,\"time_before_time_limit_tip\":600000,"
                + "\"child_non_holiday_play_duration\":0,\"holiday_info\":\"\"}";
        init(config);
        // Play time of 3,000,000 ms leaves 3,600,000 − 3,000,000 = 600,000 ms, exactly the tip
        // window, so the tourist tip comes back with a confirm button.
        CacheManager.instance.setAllPlayDuration(context, 3000000);
        TimeLimit limit = sdk.checkTimeLimitStatus();
        assertTrue(sdk.getUser().isTourist());
        assertEquals(TimeLimit.Reason.Tourist, limit.getReason());
        assertEquals(600000, limit.getTimeToLimit());
        assertEquals(context.getString(R.string.timelimit_tourist_tip), limit.getLimitTip().getDesc());
        assertEquals(context.getString(R.string.sure), limit.getLimitTip().getButton());

        answerRealName(0, 0);
        List<User> users = new CopyOnWriteArrayList<>();
        // After real-name with the child ID, the normal-day zero-hour limit applies, with the exit
        // wording and an exit button.
        sdk.realName("李四", CHILD_ID, users::add);
        waitFor(() -> users.size() == 1);
        assertTrue(sdk.getUser().isChild());
        limit = sdk.checkTimeLimitStatus();
        assertEquals(TimeLimit.Reason.Child_Normal_0_Hour, limit.getReason());
        assertEquals(context.getString(R.string.timelimit_child_holiday_1h_common_0h_prefix)
                + context.getString(R.string.timelimit_child_holiday_1h_common_0h_suffix_exit), limit.getLimitTip().getDesc());
        assertEquals(context.getString(R.string.exit_game), limit.getLimitTip().getButton());

        // A second init with the same config precedes the adult's verification. An adult gets no
        // limit and no tip.
        init(config);
        sdk.realName("张三", ADULT_ID, users::add);
        waitFor(() -> users.size() == 2);
        assertTrue(sdk.getUser().isAdult());
        assertEquals(TimeLimit.Reason.No_Limit, sdk.checkTimeLimitStatus().getReason());
        assertNull(sdk.checkTimeLimitStatus().getLimitTip());
    }

    @Test
    public void timeLimitMonitorCallsBackShowsThePageAndReports() throws Exception {
        // Dialog, heartbeat and login/logout reporting are on. A tourist may play 20,000 ms, with
        // the tip 5,000 ms ahead.
        init("{\"enable_realname\":true,\"enable_timelimit_dialog\":true,\"enable_timelimit_heartbeat\":true,"
                + "\"enable_timelimit_loginout\":true,\"tourist_play_duration\":20000,\"time_before_time_limit_tip\":5000}");
        List<TimeLimit> limits = new CopyOnWriteArrayList<>();
        sdk.registerTimeLimitCallback(limits::add);
        foreground(true);
        tickUntil(1000, () -> server.requests("/user_event").size() == 1); // first tick: online
        tickUntil(1000, () -> CacheManager.instance.getAllPlayDuration(context) >= 10000); // second tick: 10 s played
        TimeCalibration.setServerTime(System.currentTimeMillis() + 61000); // a minute later: heartbeat
        // The callback's first limit is the tourist reason with 0 ms left, the total reads exactly
        // 20,000 ms, and the heartbeat body carries today_ol.
        tickUntil(1000, () -> !limits.isEmpty() && !server.requests("/heart_beat").isEmpty());
        assertEquals(TimeLimit.Reason.Tourist, limits.get(0).getReason());
        assertEquals(0, limits.get(0).getTimeToLimit());
        assertEquals(20000, CacheManager.instance.getAllPlayDuration(context));
        assertTrue(new JSONObject(server.requests("/heart_beat").get(0).bodyText()).has("today_ol"));

        // Opens the limit page the monitor started; with no time left, its action button reads
        // exit game.
        TimeLimitActivity page = open(TimeLimitActivity.class).get();
        assertEquals(context.getString(R.string.exit_game), ((TextView) page.findViewById(R.id.button_action)).getText());
        // The real-name button starts the SDK form. The action button then sends the app to the
        // home screen, after which a second /user_event is posted.
        page.findViewById(R.id.button_realname).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.button_action).performClick(); // exit
        assertTrue(shadowOf(context).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        waitFor(() -> server.requests("/user_event").size() == 2);
        // The first event carries eid 1, posted at the first tick, and the second carries eid 0,
        // posted after the exit.
        assertEquals(1, new JSONObject(server.requests("/user_event").get(0).bodyText()).getInt("eid"));
        assertEquals(0, new JSONObject(server.requests("/user_event").get(1).bodyText()).getInt("eid"));

        // A page built directly from a TimeLimit with 60,000 ms to go has an action button that
        // only closes the page.
        Intent tip = new Intent(context, TimeLimitActivity.class).putExtra("time_limit", new TimeLimit(context, 1, 60000));
        TimeLimitActivity tipPage = Robolectric.buildActivity(TimeLimitActivity.class, tip).setup().get();
        tipPage.findViewById(R.id.button_action).performClick(); // close
        assertTrue(tipPage.isFinishing());
    }

    @Test
    public void ageTipsHealthGameAndComplianceInfo() throws Exception {
        init("{}");
        // The compliance config arrives after init. Its age, tip texts and splash texts are read
        // back through getGameComplianceInfo.
        waitFor(() -> !CacheManager.instance.getGameComplianceConfig(context).isEmpty());
        GameComplianceInfo info = sdk.getGameComplianceInfo();
        assertEquals(12, info.getAge());
        assertEquals("适合12岁以上", info.getAgeTips());
        assertEquals("抵制不良游戏", info.getSplashAdvice());
        assertEquals("著作权人：某公司", info.getSplashInfo());
        byte[] png = sdk.getAgeTipsImageByteArray();
        // Byte 1 is 'P', as in the standard PNG file signature.
        assertEquals('P', png[1]);

        List<String> calls = new ArrayList<>();
        // Opening the age-tips page reports open, and its confirm button reports close.
        sdk.showAgeTipsPage(new AgeTipsCallback() {
            public void onAgeTipsOpen() { calls.add("open"); }
            public void onAgeTipsOpenFail(String reason) { calls.add("fail"); }
            public void onAgeTipsClose() { calls.add("close"); }
        });
        ActivityController<AgeTipsActivity> page = open(AgeTipsActivity.class);
        page.get().findViewById(R.id.btn_confirm).performClick();
        page.pause().stop().destroy();

        FrameLayout container = new FrameLayout(context);
        // Showing the icon adds a child view to the container and reports shown. Clicking it
        // reports a click, and the page it opens reports open and, once finished and destroyed,
        // close.
        sdk.showAgeTipsIcon(container, new AgeTipsListener() {
            public void onIconClick() { calls.add("iconClick"); }
            public void onIconShowSuccess() { calls.add("iconShown"); }
            public void onIconShowFail(String reason) { calls.add("iconFail"); }
            public void onAgeTipsOpen() { calls.add("iconOpen"); }
            public void onAgeTipsClose() { calls.add("iconClose"); }
        });
        container.getChildAt(0).performClick();
        page = open(AgeTipsActivity.class);
        page.get().finish();
        page.pause().stop().destroy();

        HealthGameTipsListener healthGame = new HealthGameTipsListener() {
            public void onHealthGameTipsOpen() { calls.add("healthOpen"); }
            public void onHealthGameTipsOpenFail(String reason) { calls.add("healthFail: " + reason); }
            public void onHealthGameTipsClose() { calls.add("healthClose"); }
        };
        // The health page finishes itself within three seconds of main-looper time and reports
        // open and close. After CacheManager.clear removes the compliance config, showing it fails
        // with the reason text.
        sdk.showHealthGamePage(healthGame);
        ActivityController<HealthGameActivity> health = open(HealthGameActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(health.get().isFinishing());
        health.pause().stop().destroy();
        CacheManager.instance.clear(context);
        sdk.showHealthGamePage(healthGame);
        assertEquals(Arrays.asList("open", "close", "iconShown", "iconClick", "iconOpen", "iconClose",
                "healthOpen", "healthClose", "healthFail: No game compliance info"), calls);
    }

    @Test
    public void logoutResetsUserAndDurationsKeepsConfigAndTheSettingsApply() throws Exception {
        // A tourist limit of 25,000 ms, so the status after logout can be checked against it.
        init("{\"enable_realname\":true,\"tourist_play_duration\":25000}");
        waitFor(() -> !CacheManager.instance.getGameComplianceConfig(context).isEmpty());
        answerRealName(0, 0);
        List<User> users = new CopyOnWriteArrayList<>();
        sdk.realName("张三", ADULT_ID, users::add);
        waitFor(() -> users.size() == 1);
        // Logout turns the user back into a tourist and zeroes both durations while keeping the
        // config, so the tourist again has the full 25,000 ms.
        CacheManager.instance.addPlayDuration(context, 5000);
        sdk.logout();
        assertTrue(sdk.getUser().isTourist());
        assertEquals(0, CacheManager.instance.getAllPlayDuration(context));
        assertEquals(0, CacheManager.instance.getTodayPlayDuration(context));
        assertTrue(ConfigManager.INSTANCE.getConfig().isEnableRealName());
        assertEquals(25000, sdk.checkTimeLimitStatus().getTimeToLimit());
        // Real-name still works after logout through the SDK form.
        sdk.realName(users::add);
        submit(open(RealNameActivity.class).get(), "张三", ADULT_ID);
        waitFor(() -> users.size() == 2);
        assertTrue(users.get(1).isAdult());
        List<String> health = new ArrayList<>();
        sdk.showHealthGamePage(new HealthGameTipsListener() {
            public void onHealthGameTipsOpen() { health.add("open"); }
            public void onHealthGameTipsOpenFail(String reason) { health.add("fail: " + reason); }
            public void onHealthGameTipsClose() { }
        });
        // The page is opened but never finished here, so only open is heard.
        open(HealthGameActivity.class);
        assertEquals(Arrays.asList("open"), health);

        // A channel set before debug mode is on is not logged, while one set with it on is logged
        // under the AntiAddiction tag. The last channel set stays after debug mode is turned off.
        sdk.setChannel("quiet");
        sdk.setDebugMode(true);
        sdk.setChannel("huawei");
        sdk.setDebugMode(false);
        assertEquals("huawei", sdk.getChannel());
        String logs = ShadowLog.getLogsForTag("AntiAddiction").toString();
        assertTrue(logs.contains("setChannel: huawei"));
        assertFalse(logs.contains("setChannel: quiet"));
        assertEquals("3.7", com.fenvitro.unified.antiaddiction.api.AntiAddiction.getSdkVersion());
    }
}
