/*
 * Stand-in for the GroMore ad SDK (outside code): a splash ad request.
 */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {

    /**
     * Settings dropped; the real builder keeps them.
     */
    public static class Builder {
        public Builder setImageAdSize(int width, int height) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            return this;
        }

        public Builder setSplashButtonType(int splashButtonType) {
            return this;
        }

        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
