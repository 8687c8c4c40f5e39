/*
 * Holds the fields of one ad request event for tracking, built with a fluent Builder obtained from
 * newBuilder. AdRequestInfo keeps a reference to the Builder itself rather than copies of its
 * fields, and each getter reads straight from it.
 */
package com.tornerel.ads.core.internal.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;

public class AdRequestInfo {
    /**
     * The object passed to the constructor, not a copy, so setter calls made on the builder after
     * build() show up in this instance's getters.
     */
    private Builder builder;

    public AdRequestInfo(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the AdUnitConfig set through setLineItem, and null when none was set.
     */
    public AdUnitConfig getLineItem() {
        return this.builder.lineItem;
    }

    public int getLoadType() {
        return this.builder.loadType;
    }

    public int getShowType() {
        return this.builder.showType;
    }

    public AdError getError() {
        return this.builder.error;
    }

    public long getLoadTime() {
        return this.builder.loadTime;
    }

    public int getStatus() {
        return this.builder.status;
    }

    public int getPriority() {
        return this.builder.priority;
    }

    public String getRequestId() {
        return this.builder.requestId;
    }

    public AdConfigExtra getAdConfig() {
        return this.builder.adConfig;
    }

    public SecondaryLineItem getSecondaryLineItem() {
        return this.builder.secondaryLineItem;
    }

    public String getSceneId() {
        return this.builder.sceneId;
    }

    /**
     * Fields left unset keep their Java defaults, 0 or null, except priority.
     */
    public static class Builder {
        private int loadType;
        private int showType;
        private AdError error;
        private long loadTime;
        private int status;
        /**
         * -1 unless setPriority is called, which keeps an unset priority apart from a real value
         * of 0.
         */
        private int priority = -1;
        private AdUnitConfig lineItem;
        private String requestId;
        private AdConfigExtra adConfig;
        private SecondaryLineItem secondaryLineItem;
        private String sceneId;

        /**
         * Private, so newBuilder() is the only way to get a builder.
         */
        private Builder() {
        }

        public Builder setLineItem(AdUnitConfig lineItem) {
            this.lineItem = lineItem;
            return this;
        }

        public Builder setLoadType(int loadType) {
            this.loadType = loadType;
            return this;
        }

        public Builder setShowType(int showType) {
            this.showType = showType;
            return this;
        }

        public Builder setError(AdError error) {
            this.error = error;
            return this;
        }

        public Builder setLoadTime(long loadTime) {
            this.loadTime = loadTime;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setAdConfig(AdConfigExtra adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        public Builder setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public Builder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return this;
        }

        /**
         * Each call wraps this same builder, so two infos built from one builder share all their
         * values.
         */
        public AdRequestInfo build() {
            return new AdRequestInfo(this);
        }
    }
}
