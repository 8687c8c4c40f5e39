/*
 * Stand-in for the GroMore ad SDK (outside code): a native ad request (style 1 = express).
 */
package com.bytedance.msdk.api.v2.slot;

import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;

public class GMAdSlotNative {
    private final Builder builder;

    private GMAdSlotNative(Builder builder) {
        this.builder = builder;
    }

    public int getAdStyleType() {
        return builder.adStyleType;
    }

    public int getAdCount() {
        return builder.adCount;
    }

    public int getWidth() {
        return builder.width;
    }

    public int getHeight() {
        return builder.height;
    }

    /**
     * Unlike the SDK's builder, this one drops the mute, platform-option and download settings and
     * keeps only style, count and image size.
     */
    public static class Builder {
        private int adStyleType;
        private int adCount = 1;
        private int width;
        private int height;

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setGMAdSlotBaiduOption(GMAdSlotBaiduOption option) {
            return this;
        }

        public Builder setGMAdSlotGDTOption(GMAdSlotGDTOption option) {
            return this;
        }

        public Builder setAdStyleType(int adStyleType) {
            this.adStyleType = adStyleType;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public GMAdSlotNative build() {
            return new GMAdSlotNative(this);
        }
    }
}
