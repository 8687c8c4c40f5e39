/*
 * Stand-in for the GroMore ad SDK (outside code): the Pangle options of the init config.
 */
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    public static class Builder {
        public Builder setIsUseTextureView(boolean useTextureView) {
            return this;
        }

        public Builder setIsPaid(boolean paid) {
            return this;
        }

        public Builder setKeywords(String keywords) {
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public Builder setTitleBarTheme(int theme) {
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            return this;
        }

        /**
         * build returns an option that holds none of the values set above, unlike the SDK's
         * builder, whose option carries them.
         */
        public GMPangleOption build() {
            return new GMPangleOption();
        }
    }
}
