/*
 * Stand-in for the GroMore ad SDK (outside code): the Baidu options of an ad request.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

import com.bytedance.msdk.api.BaiduRequestParameters;

public class GMAdSlotBaiduOption {

    /**
     * This stub ignores every option; the SDK's builder keeps them for Baidu requests.
     */
    public static class Builder {
        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCacheVideoOnlyWifi(boolean onlyWifi) {
            return this;
        }

        public Builder setShowDialogOnSkip(boolean show) {
            return this;
        }

        public Builder setUseRewardCountdown(boolean use) {
            return this;
        }

        public Builder setBaiduRequestParameters(BaiduRequestParameters parameters) {
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return new GMAdSlotBaiduOption();
        }
    }
}
