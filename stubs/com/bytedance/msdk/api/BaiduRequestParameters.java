/*
 * Stand-in for the GroMore ad SDK (outside code): the Baidu request options.
 */
package com.bytedance.msdk.api;

public class BaiduRequestParameters {

    public static class Builder {
        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public BaiduRequestParameters build() {
            return new BaiduRequestParameters();
        }
    }
}
