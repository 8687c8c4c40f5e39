/*
 * Stand-in for the Kuaishou ad SDK (outside code): the ad request of one position id.
 */
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        /**
         * Position id dropped; the real scene keeps it.
         */
        public Builder(long posId) {
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
