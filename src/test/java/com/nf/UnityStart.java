package com.nf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.dranovia.antiaddiction.GameAntiAddictionManager;
import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.AgeTipsActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.nf.dranovia.AdManager;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.prirato.sdk.core.ads.AdManager2;
import com.tornerel.ads.core.api.TorneRelAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import loopback.LoopbackServer;

/**
 * The start: plays Unity's part (and Android's, and the player's) under Robolectric. It serves the game servers' answers
 * from a loopback server, makes the game's start calls, then pushes each line of the file named by -Dcalls
 * ("<event name> <json>") through NFNotification as Unity does, and lets the pages and the main looper run.
 * UnityPlayer prints each reply. Run it with:
 * mvn -q test -Dtest=UnityStart -Dcalls=examples/unity_calls.txt -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    /** What the player types into the SDK's real-name form. */
    public static String playerName = "张三";
    /**
     * Public and static, so a caller may change them before play().
     */
    public static String playerIdNumber = "110105199003071239";

    /**
     * Pages built by open() that are still alive. play() counts quiet rounds only while this is
     * empty.
     */
    private static final List<ActivityController<?>> pages = new ArrayList<>();

    /** The game servers' answers. */
    public static void serve(LoopbackServer server) {
        // The envelope opens "body", so each body below ends with one extra brace to close it.
        String ok = "{\"code\":0,\"msg\":\"ok\",\"server_ts\":0,\"body\":";
        server.answer("/config", 200, ok + "{\"enable_realname\":true}}");
        server.answer("/user_profile", 200, ok + "{}}");
        server.answer("/user_event", 200, ok + "{}}");
        server.answer("/heart_beat", 200, ok + "{}}");
        // Every verification gets this same answer, whatever the form holds.
        server.answer("/real_name_verify", 200, ok + "{\"errcode\":0,\"data\":{\"ai\":\"ai1\",\"result\":{\"status\":0,\"pi\":\"pi1\"}}}}");
        // game_compliance is answered bare, without the envelope.
        server.answer("/game_compliance", 200, "{\"data\":{\"age_level\":12,\"age_appropriate\":\"本游戏适合12岁以上用户\","
                + "\"open_screen_1\":\"抵制不良游戏，拒绝盗版游戏。\",\"open_screen_2\":\"著作权人：Dranovia\"}}");
        serveAds(server);
    }

    /** The game's start calls, with each SDK pointed at the loopback server. */
    public static void start(LoopbackServer server) throws InterruptedException {
        pages.clear();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock reads the wall clock
        // This plays the game's Activity. It goes on UnityPlayer before any SDK starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Set before init, so the first config fetch already reaches the loopback server.
        AntiAddiction.setTestServer(server.url());
        AntiAddiction.getInstance().init(activity, "dranovia");
        GameAntiAddictionManager.getInstance().initData();
        // AdManager2's answers are served before init2 runs.
        serveAdManager2(server);
        AdManager2.getInstance().init2(activity, "dranovia");
        // Waits at most 5 s for the anti-addiction config. Unlike AntiAddictionTestBase, a timeout
        // does not fail here; the start simply goes on.
        long end = System.currentTimeMillis() + 5000;
        while (CacheManager.instance.getConfigString(activity).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        startAds(server, activity);
    }

    /**
     * AdManager2's ad configs (com.prirato.sdk), served to the ad mediation SDK through its test server: every ad unit
     * id gets one config whose line items serve each format: a GroMore native mix view, a Kuaishou interstitial and a
     * GDT rewarded video (a mix full-screen unit takes the last two).
     */
    public static void serveAdManager2(LoopbackServer server) {
        // event_url sends the ad SDK's events back to this server, where /event below answers
        // them.
        server.answer("/v3/ska/global", 200, "{\"event_url\":[\"" + server.url() + "event\"]}");
        server.answer("/event", 200, "{}");
        server.answer("/v3/ska/ad_config", 200, "{\"ad_config\":[{\"ad_property\":{\"ad_id\":\"prirato\",\"ad_type\":8},"
                + "\"mediations\":[{\"li\":\"gm1\",\"nw\":1,\"server_extras\":{\"feedlist_mode\":\"2\",\"app_id\":\"gmapp\",\"code_id\":\"gm1\"}},"
                + "{\"li\":\"ks1\",\"nw\":10,\"ad_type\":2,\"bidfloor\":10,\"server_extras\":{\"app_id\":\"ksapp\",\"pos_id\":\"1001\"}},"
                + "{\"li\":\"gdt1\",\"nw\":5,\"ad_type\":4,\"server_extras\":{\"app_id\":\"gdtapp\",\"pos_id\":\"gdt1\"}}]}]}");
        TorneRelAds.getDefault().setTestServer(server.url());
    }

    /** Android's part and the player's: runs the main looper and the pages the code opens until all is quiet. */
    public static void play() throws InterruptedException {
        // play() ends after 30 quiet rounds or after 10 s of wall time. A round is quiet when no
        // page is open and no ad shows.
        int quiet = 0;
        long end = System.currentTimeMillis() + 10000;
        while (quiet < 30 && System.currentTimeMillis() < end) {
            // Each round moves the Robolectric clock by 100 ms. A 5 s splash therefore closes
            // after 50 rounds, and a 15 s video after 150.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            quiet = pages.isEmpty() ? quiet + 1 : 0;
            if (playAds()) quiet = 0;
            // Opens at most one started activity per round. The intent is consumed from the queue.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                open(intent);
            }
            // Iterates over a copy, because finished pages are removed from the list inside the
            // loop.
            for (ActivityController<?> page : new ArrayList<>(pages)) {
                if (page.get().isFinishing()) {
                    // Finished pages are driven through the rest of their lifecycle, so their
                    // onDestroy work runs.
                    page.pause().stop().destroy();
                    pages.remove(page);
                }
            }
            Thread.sleep(10);
        }
    }

    private static void open(Intent intent) {
        try {
            // Any started class is built, not only the SDK's. A class that is not an Activity
            // makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> page = Robolectric.buildActivity(type, intent).setup();
            pages.add(page);
            Activity activity = page.get();
            // The player fills in the real-name form and submits it at once, and confirms the age
            // tips.
            if (activity instanceof RealNameActivity) {
                ((EditText) activity.findViewById(R.id.realname_name)).setText(playerName);
                ((EditText) activity.findViewById(R.id.realname_id_number)).setText(playerIdNumber);
                activity.findViewById(R.id.realname_submit).performClick();
            } else if (activity instanceof AgeTipsActivity) {
                activity.findViewById(R.id.btn_confirm).performClick();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The ad servers' answers: the config of each ad unit of the ad bridge, and the rewarded video's token. */
    public static void serveAds(LoopbackServer server) {
        adConfig(server, "dranovia_splash", 7, 1, "\"code_id\":\"gm_splash\"");
        adConfig(server, "dranovia_interstitial", 2, 10, "\"pos_id\":\"1001\"");
        adConfig(server, "dranovia_native", 5, 1, "\"code_id\":\"gm_feed\",\"feedlist_mode\":\"2\"");
        adConfig(server, "dranovia_rewarded", 4, 5, "\"pos_id\":\"gdt_rv\"");
        try {
            // MD5 of the app id gives 16 bytes. They are used as both the AES-128 key and the CBC
            // IV.
            byte[] key = MessageDigest.getInstance("MD5").digest(AD_APP_ID.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            // The token reply is Base64 without line breaks. It is wrapped in a code 200 object,
            // not the SDK's code 0 envelope.
            server.answer("/v3/ska/source", 200, "{\"code\":200,\"data\":\"" + Base64.encodeToString(
                    cipher.doFinal("{\"token\":\"tk-1\"}".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP) + "\"}");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shared by the token key above and the initData call in startAds.
     */
    private static final String AD_APP_ID = "dranovia";

    // One ad unit of one line item of the network, with its server extras.
    private static void adConfig(LoopbackServer server, String adUnitId, int adType, int network, String extras) {
        // The second argument picks out this unit's requests, so the four units share one path
        // with separate configs. For example, "dranovia_rewarded", 4, 5 gives line item
        // "dranovia_rewarded_li" with app_id "app5".
        server.answer("/v3/ska/ad_config", "\"ad_id\":\"" + adUnitId + "\"", 200, "{\"ad_config\":[{\"ad_property\":{"
                + "\"ad_id\":\"" + adUnitId + "\",\"ad_type\":" + adType + ",\"mediation\":{}},\"mediations\":[{\"li\":\""
                + adUnitId + "_li\",\"nw\":" + network + ",\"bidfloor\":10,\"server_extras\":{\"app_id\":\"app" + network
                + "\"," + extras + "}}]}]}");
    }

    /** The ad bridge's start, as the game makes it: the SDK on the loopback server, the app id and the four ads. */
    public static void startAds(LoopbackServer server, Activity activity) {
        // Cleared so the ads of each start get their one click again.
        clickedAds.clear();
        TorneRelAds.getDefault().setTestServer(server.url());
        AdManager.getInstance().initData(activity, AD_APP_ID, "dranovia_splash", 7, "dranovia_interstitial", 2,
                "dranovia_native", 5, "dranovia_rewarded", 4);
        // Analytics events pushed to TalkingData_OnEvent are printed by TALKING_DATA.
        NFNotification.getInstance().Subscribe("TalkingData_OnEvent", TALKING_DATA, "onEvent");
    }

    /**
     * A view is clicked only the first time it is seen, but it still counts as showing afterwards.
     */
    private static final Set<View> clickedAds = new HashSet<>();
    private static final TalkingData TALKING_DATA = new TalkingData();

    /** The game's analytics plugin: prints each event pushed to it. */
    public static class TalkingData {
        public void onEvent(NFEvent event) {
            System.out.println("[TalkingData_OnEvent] " + event.getString());
        }
    }

    /**
     * The player's part in the ads: clicks each showing ad (a view tagged "ad" in a dialog, an opened page or the game's
     * Activity) once; tells whether one shows.
     */
    private static boolean playAds() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, then the open pages, then the game's Activity. The
        // first ad found is the one used.
        View ad = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView().findViewWithTag("ad") : null;
        for (ActivityController<?> page : pages) {
            if (ad == null) ad = page.get().getWindow().getDecorView().findViewWithTag("ad");
        }
        if (ad == null && UnityPlayer.currentActivity != null) {
            ad = UnityPlayer.currentActivity.getWindow().getDecorView().findViewWithTag("ad");
        }
        if (ad != null && clickedAds.add(ad)) {
            System.out.println("[Player] clicks the ad");
            ad.performClick();
        }
        // Any showing ad, clicked or not, resets play()'s quiet count.
        return ad != null;
    }

    /** Pushes one call line as Unity does and plays until quiet; returns what the push returned. */
    public static String call(String line) throws InterruptedException {
        // The event name ends at the first space. In a line without a space, space is -1 and
        // substring throws.
        int space = line.indexOf(' ');
        System.out.println("[Unity call] " + line);
        String returned = NFNotification.Push(line.substring(0, space), "", line.substring(space + 1).trim());
        if (returned != null) {
            System.out.println("[Unity call returned] " + returned);
        }
        play();
        return returned;
    }

    @Test
    public void run() throws Exception {
        LoopbackServer server = new LoopbackServer();
        serve(server);
        start(server);
        play();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8)) {
            // Blank lines and lines starting with # are skipped. A # after leading spaces is still
            // pushed.
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                call(line);
            }
        }
        server.stop();
    }
}
