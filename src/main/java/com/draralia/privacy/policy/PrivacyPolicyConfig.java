/*
 * Provides one shared config object created when the class loads; its channel name is always null.
 */
package com.draralia.privacy.policy;

/**
 * 隐私政策配置：渠道名为空时，文档地址只用包名
 */
public class PrivacyPolicyConfig {

    private static final PrivacyPolicyConfig sInstance = new PrivacyPolicyConfig();

    public static PrivacyPolicyConfig getInstance() {
        return sInstance;
    }

    public String getChannelName() {
        return null;
    }
}
