/*
 * Holds the fixed strings used to locate each document, both on the server and in app storage. The
 * URL constants are format templates whose single %1$s slot is filled later, by Tag.getUrlPart for
 * documents and by getIDUrl here for the ID file.
 */
package com.draralia.privacy.policy.common;

import android.content.Context;

/**
 * 存放相关常量
 */
public class Constants {

    public static final String LOG_TAG = "PrivacyPolicy";

    public static final String DOMAIN = "https://cache.docs-host.example/privacy-policy";

    /**
     * The %1$s slot takes one path segment, so for package a.b the privacy policy URL becomes
     * DOMAIN + "/a.b/privacy_policy.html".
     */
    public static final String URL_PREFIX = DOMAIN + "/%1$s/";

    public static final String ID = "COMMIT_ID";

    public static final String ID_URL = URL_PREFIX + ID;

    public static final String PRIVACY_POLICY_FILE_NAME = "privacy_policy.html";

    public static final String USER_AGREEMENT_FILE_NAME = "user_agreement.html";

    public static final String SERVICE_AGREEMENT_FILE_NAME = "agreement_list.html";

    public static final String TOP_UP_AGREEMENT_FILE_NAME = "top_up_agreement.html";

    public static final String PRIVACY_POLICY_ETAG_FILE_NAME = "privacy_policy.etag";

    public static final String USER_AGREEMENT_ETAG_FILE_NAME = "user_agreement.etag";

    public static final String SERVICE_AGREEMENT_ETAG_FILE_NAME = "service_agreement.etag";

    public static final String TOP_UP_AGREEMENT_ETAG_FILE_NAME = "top_up_agreement.etag";

    public static final String PRIVACY_POLICY_URL = URL_PREFIX + PRIVACY_POLICY_FILE_NAME;

    public static final String USER_AGREEMENT_URL = URL_PREFIX + USER_AGREEMENT_FILE_NAME;

    public static final String SERVICE_AGREEMENT_URL = URL_PREFIX + SERVICE_AGREEMENT_FILE_NAME;

    public static final String TOP_UP_AGREEMENT_URL = URL_PREFIX + TOP_UP_AGREEMENT_FILE_NAME;

    /**
     * Fills the slot with the bare package name, never adding the channel suffix that
     * Tag.getUrlPart may add.
     */
    public static String getIDUrl(Context context) {
        return String.format(ID_URL, context.getPackageName());
    }
}
