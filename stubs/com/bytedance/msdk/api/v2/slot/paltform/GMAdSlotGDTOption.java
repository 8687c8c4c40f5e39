/*
 * Stand-in for the GroMore ad SDK (outside code): the GDT options of an ad request.
 */
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    /**
     * Settings dropped; the real builder keeps them.
     */
    public static class Builder {
        public Builder setDownAPPConfirmPolicy(int policy) {
            return this;
        }

        public Builder setGDTAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setGDTDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
