/*
 * Gives each anti-addiction test a loopback server and a way to restart the SDK as if the app ran
 * again. startServer points the SDK at the server and answers the profile, event, heartbeat and
 * compliance paths. A test then calls init with a config body, which clears the stores, singletons
 * and static page flags, runs init, and waits until the config has been cached. waitFor and
 * tickUntil drive the Robolectric main looper while background work finishes. foreground sets the
 * process importance that the SDK can read, and open builds the activity the code started last.
 */
package com.fenvitro.unified.antiaddiction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.IFunction;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import loopback.LoopbackServer;
import we.studio.embed.EmbedSDK;

/** A fresh anti-addiction SDK per test, run against the loopback server. */
public abstract class AntiAddictionTestBase {
    /**
     * Identity numbers a test can type into the real-name form; the constant names say which age
     * group each is meant for.
     */
    static final String ADULT_ID = "110105199003071239";
    static final String CHILD_ID = "110105201506010016";

    protected final Application context = RuntimeEnvironment.getApplication();
    /**
     * Taken from getInstance when the test object is built, so it can carry state from an earlier
     * test; reset clears that state.
     */
    protected final IFunction sdk = AntiAddiction.getInstance();
    protected LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the framework's clock reads the wall clock
        server = new LoopbackServer();
        // This must run before any init so that every SDK request goes to this test's server.
        AntiAddiction.setTestServer(server.url());
        // The profile answer starts with zero total and zero daily online time, so no played time
        // is on record.
        answer("user_profile", "{\"total_ol\":0,\"today_ol\":0,\"update_time\":0}");
        answer("user_event", "{}");
        answer("heart_beat", "{}");
        // game_compliance is answered without the code/msg envelope, so it goes straight to
        // server.answer instead of through answer().
        server.answer("/game_compliance", 200, "{\"data\":{\"age_level\":12,\"age_appropriate\":\"适合12岁以上\","
                + "\"open_screen_1\":\"抵制不良游戏\",\"open_screen_2\":\"著作权人：某公司\"}}");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Answers the path with the server's envelope around the body. */
    protected void answer(String path, String body) {
        // The body is pasted in raw, so it must itself be valid JSON; for example,
        // answer("heart_beat", "{}") serves /heart_beat with
        // {"code":0,"msg":"ok","server_ts":0,"body":{}}.
        server.answer("/" + path, 200, "{\"code\":0,\"msg\":\"ok\",\"server_ts\":0,\"body\":" + body + "}");
    }

    protected void answerRealName(int errcode, int status) {
        // errmsg is "e" followed by errcode, so answerRealName(0, 0) gives errmsg "e0", status 0,
        // ai "ai1" and pi "pi1".
        answer("real_name_verify", "{\"errcode\":" + errcode + ",\"errmsg\":\"e" + errcode + "\",\"data\":{\"ai\":\"ai1\","
                + "\"result\":{\"status\":" + status + ",\"pi\":\"pi1\"}}}");
    }

    /** A new run of the app: the singletons start afresh, init fetches the config served with this body. */
    protected void init(String configBody) throws Exception {
        // The config is answered before init so that the fetch init starts finds this body.
        answer("config", configBody);
        reset();
        sdk.init(context, "app1");
        // init fetches the config in the background; reset emptied the cache, so a non-empty
        // config string means the fetched config has landed.
        waitFor(() -> !CacheManager.instance.getConfigString(context).isEmpty());
    }

    /** Clears what a new run of the app would not have: the stores, the user, the time-limit monitor, Embed's init. */
    protected void reset() throws Exception {
        // logout is called only when the SDK already has a context, which means an earlier init
        // has run.
        if (sdk.getContext() != null) {
            sdk.logout();
        }
        CacheManager.instance.clear(context);
        // The constructor is not accessible from here, so reflection builds a fresh
        // TimeLimitManager and swaps it into the static field, dropping the old monitor state.
        Constructor<TimeLimitManager> constructor = TimeLimitManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        TimeLimitManager.instance = constructor.newInstance();
        // isInit is static, so it is set with a null owner; making it false lets the next init run
        // Embed's init again.
        Field isInit = EmbedSDK.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // These static flags would otherwise still report a page as showing from an earlier test.
        RealNameActivity.showing = false;
        TimeLimitActivity.showing = false;
    }

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // With a step of 0 the looper runs only the tasks already due and never moves the clock
        // forward.
        tickUntil(0, done);
    }

    /** Waits (at most 5 s) for background work, running the main looper and moving the clock on by each step. */
    protected void tickUntil(long stepMs, BooleanSupplier done) throws InterruptedException {
        // The 5 s limit is measured in real time, so stepping the looper's clock does not use it
        // up.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs the main-looper tasks due within stepMs and moves the clock that far; a step of
            // 1000 lets a one-second timer fire on each pass.
            ShadowLooper.idleMainLooper(stepMs, TimeUnit.MILLISECONDS);
            // The sleep gives background threads time to finish their server calls between checks.
            Thread.sleep(10);
        }
        // A last idle runs whatever the finished work posted to the main thread before the test
        // reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void foreground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = context.getPackageName();
        // The shadow ActivityManager reports only this one process, at foreground or cached
        // importance.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** Builds the activity that the code started last (Android's part). */
    protected <T extends Activity> ActivityController<T> open(Class<T> activityClass) {
        // This takes the next started intent off the shadow's queue, so each call consumes one
        // start; if nothing was started the intent is null and the test fails here.
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // setup carries the activity through create, start and resume, so it is showing when
        // returned.
        return Robolectric.buildActivity(activityClass, intent).setup();
    }
}
