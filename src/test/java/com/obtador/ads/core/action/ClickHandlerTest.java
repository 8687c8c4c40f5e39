/*
 * Drives ClickHandler.handleClick with bids built here, against Robolectric's package manager and
 * a loopback server that takes tracker and event requests. What is installed decides the path. A
 * deep link that resolves opens the app and hits the attempt and success trackers. A link that
 * does not resolve falls back to the landing page in WebViewActivity and hits the failure tracker.
 * An installed app with no deep link is launched, and an app downloaded from targetUrl is fetched
 * once and handed to the installer. Trackers fire in the background, so waitFor runs the main
 * looper until the server has seen them.
 */
package com.obtador.ads.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obtador.ads.NathAds;
import com.obtador.ads.core.download.DownloadUtils;
import com.obtador.ads.core.webview.WebViewActivity;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.data.model.AppInfo;
import com.obtador.ads.utils.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {
    LoopbackServer server;
    Application app;
    ShadowApplication shadowApp;
    ShadowPackageManager packages;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        server.answer("/event", 200, "");
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        packages = shadowOf(app.getPackageManager());
        NathAds.init(app, "app-1", null);
        // Events the handler sends go to this server's /event path, which answers with an empty
        // body.
        ConfigStore.getInstance().putString(app, "event_url", server.url() + "event");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each tracker list holds one loopback URL, so a test can count hits for each outcome.
     */
    BidInfo bid(int actionType, String deepLink) {
        BidInfo bid = new BidInfo();
        bid.actionType = actionType;
        bid.appInfo = new AppInfo();
        bid.appInfo.packageName = "com.example.game";
        if (deepLink != null) {
            bid.deepLink = new BidInfo.DeepLink();
            bid.deepLink.url = deepLink;
            bid.deepLink.attemptTrackers = Collections.singletonList(server.url() + "attempt");
            bid.deepLink.successTrackers = Collections.singletonList(server.url() + "success");
            bid.deepLink.failureTrackers = Collections.singletonList(server.url() + "failure");
        }
        return bid;
    }

    /**
     * Installs the package and makes exactly the given intent resolve to its .Main activity, so
     * the handler finds it only when it queries with an equal intent.
     */
    void install(String pkg, Intent resolves) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        packages.installPackage(info);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = pkg;
        resolve.activityInfo.name = pkg + ".Main";
        packages.addResolveInfoForIntent(resolves, resolve);
    }

    void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 20 ms for up to 5 s, idling the main looper on each pass so posted callbacks
        // run.
        for (long end = System.currentTimeMillis() + 5000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void deepLinkOpensInstalledApp() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/level3"));
        install("com.example.game", view);
        // The link resolves because install registered an equal ACTION_VIEW intent for it.
        ClickHandler.handleClick(app, bid(1, "game://open/level3"));
        assertEquals("game://open/level3", shadowApp.getNextStartedActivity().getDataString());
        waitFor(() -> server.requests("/attempt").size() == 1 && server.requests("/success").size() == 1);
        assertTrue(server.requests("/failure").isEmpty());
    }

    @Test
    public void unresolvedDeepLinkFallsBackToLandingPage() throws Exception {
        // Action type 0 and nothing installed, so the deep link cannot resolve.
        BidInfo bid = bid(0, "game://open/level3");
        bid.targetUrl = "http://127.0.0.1:1/landing";
        ClickHandler.handleClick(app, bid);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        waitFor(() -> server.requests("/failure").size() == 1);
        assertTrue(server.requests("/attempt").isEmpty());

        // Builds the page from the started intent; the WebView is the first child of the content
        // frame, and its shadow records the URL it loaded.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView webView = (WebView) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:1/landing", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void opensInstalledApp() {
        // The handler launches the app through a launcher intent limited to the package, so that
        // is the intent registered here.
        install("com.example.game", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"));
        ClickHandler.handleClick(app, bid(1, null));
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals("com.example.game", started.getComponent().getPackageName());
    }

    @Test
    public void downloadsApkOnceThenStartsInstaller() throws Exception {
        // A four-byte body lets the saved file's size be checked exactly.
        server.answer("/game.apk", 200, new byte[]{'P', 'K', 3, 4});
        BidInfo bid = bid(1, null);
        // The app name gives the file name Dragon.apk in the adxdownload external files directory.
        bid.appInfo.name = "Dragon";
        bid.targetUrl = server.url() + "game.apk";
        ClickHandler.handleClick(app, bid);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // A second click while the first download runs shows the in-progress toast instead of
        // starting another download.
        ClickHandler.handleClick(app, bid);
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());

        File apk = new File(app.getExternalFilesDir("adxdownload"), "Dragon.apk");
        // downloadIds holds the file's path while its download runs, so the path's removal marks
        // the end.
        waitFor(() -> !DownloadUtils.getInstance().downloadIds.containsKey(apk.getAbsolutePath()));
        assertEquals(4, apk.length());
        assertEquals(1, server.requests("/game.apk").size());
        Intent installer = shadowApp.getNextStartedActivity();
        System.out.println("installer: " + installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a FileProvider content URI made of the authority, the adxdownload
        // root and the file name, not a file path.
        assertEquals("content://com.obtador.ads.fileprovider/adxdownload/Dragon.apk", installer.getDataString());
        // There is only one installer start, so the second click started nothing.
        assertNull(shadowApp.getNextStartedActivity());
    }
}
