package com.tornerel.ads.mediation.networkconfig;

import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

/**
 * The GroMore init options, read from NetworkConfigs when MobrainHelper inits the SDK: the dislike removal, the
 * privacy config, the segment user info and the Pangle options. This app registers none, so the SDK inits with
 * MobrainHelper's default config.
 */
public class MobrainGlobalConfig {
    /**
     * Boxed so that null can mean unset, as in MobrainExpressFeedListConfig.
     */
    private Boolean removeAdAfterClickDislike;
    private GMPrivacyConfig privacyConfig;
    private GMConfigUserInfoForSegment userInfoForSegment;
    /**
     * Unset fields keep the Java defaults: false, null and 0.
     */
    private boolean panglePaid;
    private String pangleKeywords;
    private String pangleData;
    private int pangleTitleBarTheme;
    /**
     * Only these two default to true, so an instance with nothing set allows Pangle notifications
     * and pages over the lock screen.
     */
    private boolean allowPangleShowNotify = true;
    private boolean allowPangleShowPageWhenScreenLock = true;

    public Boolean isRemoveAdAfterClickDislike() {
        return removeAdAfterClickDislike;
    }

    public GMPrivacyConfig getPrivacyConfig() {
        return privacyConfig;
    }

    public GMConfigUserInfoForSegment getUserInfoForSegment() {
        return userInfoForSegment;
    }

    public boolean isPanglePaid() {
        return panglePaid;
    }

    public String getPangleKeywords() {
        return pangleKeywords;
    }

    public String getPangleData() {
        return pangleData;
    }

    public int getPangleTitleBarTheme() {
        return pangleTitleBarTheme;
    }

    public boolean allowPangleShowNotify() {
        return allowPangleShowNotify;
    }

    public boolean allowPangleShowPageWhenScreenLock() {
        return allowPangleShowPageWhenScreenLock;
    }
}
