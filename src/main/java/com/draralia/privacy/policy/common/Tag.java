/*
 * Enumerates the four documents and, for each, where its HTML is cached locally, where its ETag is
 * kept and which URL serves it. Network URLs come from the Constants templates filled by
 * getUrlPart, which reads the channel name from PrivacyPolicyConfig. StorageHelper uses
 * getETagPath, and the dialogs pass a constant's ordinal() as the "tag" intent extra, so the order
 * of the constants fixes the meaning of those ints.
 */
package com.draralia.privacy.policy.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.draralia.privacy.policy.PrivacyPolicyConfig;

/**
 * 各个文档的标签，包含网络路径，本地路径和其他信息
 */
public enum Tag {
    USER_AGREEMENT {
        @Override
        public String getLocalPath(Context context) {
            // HTML copies sit directly in the files directory, while ETags go one level down in
            // etags/.
            return context.getFilesDir().getAbsolutePath() + "/" + Constants.USER_AGREEMENT_FILE_NAME;
        }

        @Override
        public String getNetworkPath(Context context) {
            // For package a.b and channel x this yields DOMAIN + "/a.b-x/user_agreement.html".
            return String.format(Constants.USER_AGREEMENT_URL, getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/" + Constants.USER_AGREEMENT_ETAG_FILE_NAME;
        }

        @Override
        public String getName() {
            return "用户协议";
        }
    }, PRIVACY_POLICY {
        @Override
        public String getLocalPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/" + Constants.PRIVACY_POLICY_FILE_NAME;
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format(Constants.PRIVACY_POLICY_URL, getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/" + Constants.PRIVACY_POLICY_ETAG_FILE_NAME;
        }

        @Override
        public String getName() {
            return "隐私政策";
        }
    }, TOP_UP_AGREEMENT {
        @Override
        public String getLocalPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/" + Constants.TOP_UP_AGREEMENT_FILE_NAME;
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format(Constants.TOP_UP_AGREEMENT_URL, getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/" + Constants.TOP_UP_AGREEMENT_ETAG_FILE_NAME;
        }

        @Override
        public String getName() {
            return "充值服务协议";
        }
    }, SERVICE_AGREEMENT {
        @Override
        public String getLocalPath(Context context) {
            // The local file is agreement_list.html, a different base name from its ETag file
            // service_agreement.etag.
            return context.getFilesDir().getAbsolutePath() + "/" + Constants.SERVICE_AGREEMENT_FILE_NAME;
        }

        @Override
        public String getNetworkPath(Context context) {
            return String.format(Constants.SERVICE_AGREEMENT_URL, getUrlPart(context));
        }

        @Override
        public String getETagPath(Context context) {
            return context.getFilesDir().getAbsolutePath() + "/etags/" + Constants.SERVICE_AGREEMENT_ETAG_FILE_NAME;
        }

        @Override
        public String getName() {
            return "服务协议";
        }
    };

    /**
     * 获取本地路径
     *
     * @param context 使用到的上下文
     * @return 本地存储的路径
     */
    public abstract String getLocalPath(Context context);

    /**
     * 获取网络路径
     *
     * @param context 使用到的上下文
     * @return 网络上地址
     */
    public abstract String getNetworkPath(Context context);

    /**
     * 获取ETag的存储路径
     *
     * @param context 使用到的上下文
     * @return ETag的存储路径
     */
    public abstract String getETagPath(Context context);

    /**
     * Chinese display name of the document.
     */
    public abstract String getName();

    /**
     * Builds the server path segment: the package name alone when the channel name is null or
     * empty, else package + "-" + channel, so a.b and x give "a.b-x". The channel is read on every
     * call rather than cached.
     */
    public String getUrlPart(Context context) {
        String channelName = PrivacyPolicyConfig.getInstance().getChannelName();

        String applicationId;

        if (TextUtils.isEmpty(channelName)) {
            applicationId = context.getPackageName();
        } else {
            applicationId = context.getPackageName() + "-" + channelName;
        }

        // Logs the segment at debug level each time a URL is built.
        Log.d(Tag.class.getSimpleName(), "url part is: " + applicationId);

        return applicationId;
    }
}
