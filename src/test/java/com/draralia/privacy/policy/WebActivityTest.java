/*
 * Robolectric tests for the web page activity and the publish config it reads. Each launch builds
 * WebActivity with an int "tag" extra that holds a Tag ordinal, then reads back the URL its
 * WebView last loaded. With no stored config and the device offline, the user, privacy and list
 * pages load from a fixed cache base plus the package name, and the top-up tag loads nothing. Once
 * a config JSON is saved through SharedPrefHelper, the same three tags load the config's own URLs.
 * A second test parses that JSON directly with PublishConfig.fromJson.
 */
package com.draralia.privacy.policy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.draralia.privacy.policy.common.Tag;
import com.draralia.privacy.policy.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /**
     * Config JSON with a data.Privacy and a data.Agreements object. UpdateTime is 7 so the int
     * getter can be checked, and the JSON has no logout URL so that getter's empty default shows.
     */
    private static final String CONFIG = "{\"data\":{\"Privacy\":{\"PrivacyPolicy\":\"http://127.0.0.1:8080/p.html\",\"UpdateTime\":7},"
            + "\"Agreements\":{\"agreement_list_url\":\"http://127.0.0.1:8080/l.html\",\"user_agreement_url\":\"http://127.0.0.1:8080/u.html\"}}}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void offline() {
        // the online branch goes to the fixed host Constants.DOMAIN: keep the device offline
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Builds the activity through create, start and resume, then returns the WebView shadow's last
     * loaded URL, which is null when nothing was loaded.
     */
    private String load(Tag tag) {
        Intent intent = new Intent(app, WebActivity.class).putExtra("tag", tag.ordinal());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheStoredConfigsUrlElseTheNetworkPathOffline() {
        // The fallback base includes the running package name, so the expected URLs follow
        // whichever application id the test build uses.
        String base = "https://cache.docs-host.example/privacy-policy/" + app.getPackageName() + "/";
        assertEquals(base + "user_agreement.html", load(Tag.USER_AGREEMENT));
        assertEquals(base + "privacy_policy.html", load(Tag.PRIVACY_POLICY));
        assertEquals(base + "agreement_list.html", load(Tag.SERVICE_AGREEMENT));
        // The top-up tag has no fallback page, so the WebView never loads and the shadow reports
        // null.
        assertNull(load(Tag.TOP_UP_AGREEMENT));

        // These assertions run after the fallback ones because the saved config changes what every
        // later launch loads.
        SharedPrefHelper.setHarborPrivacyConfig(app, CONFIG);
        assertEquals("http://127.0.0.1:8080/u.html", load(Tag.USER_AGREEMENT));
        assertEquals("http://127.0.0.1:8080/p.html", load(Tag.PRIVACY_POLICY));
        assertEquals("http://127.0.0.1:8080/l.html", load(Tag.SERVICE_AGREEMENT));
    }

    @Test
    public void publishConfigGivesItsUrls() {
        PublishConfig config = PublishConfig.fromJson(CONFIG);
        assertEquals("http://127.0.0.1:8080/p.html", config.getPrivacyPolicy());
        assertEquals(7, config.getPrivacyUpdateTime());
        assertEquals("http://127.0.0.1:8080/l.html", config.getAgreementListUrl());
        assertEquals("http://127.0.0.1:8080/u.html", config.getUserAgreementUrl());
        // A key missing from the JSON reads as an empty string, and text that is not JSON still
        // gives a config whose privacy policy getter returns an empty string.
        assertEquals("", config.getUserLogoutUrl());
        assertEquals("", PublishConfig.fromJson("not json").getPrivacyPolicy());
    }
}
