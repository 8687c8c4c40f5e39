/*
 * Stand-in for the Kuaishou ad SDK (outside code): its init config.
 */
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        /**
         * App id dropped; the real config keeps it.
         */
        public Builder appId(String appId) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
