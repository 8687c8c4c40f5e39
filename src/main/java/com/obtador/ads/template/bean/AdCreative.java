/*
 * Immutable view model for a native ad template, filled through the nested Builder. Each setter
 * stores one value and returns the same Builder so calls chain, and build copies the current
 * values into a new AdCreative. Fields that are never set keep Java defaults: 0, false or null. A
 * reused Builder keeps earlier values unless they are overwritten, while objects already built
 * stay unchanged because their fields are final.
 */
package com.obtador.ads.template.bean;

/**
 * The data a native ad template shows.
 */
public final class AdCreative {
    public final int adType;
    public final String title;
    public final String description;
    public final String iconUrl;
    public final String callToAction;
    public final boolean voiceControl;
    public final int rating;
    public final String target;

    /**
     * Private, so every instance comes from Builder.build.
     */
    private AdCreative(Builder builder) {
        adType = builder.adType;
        title = builder.title;
        description = builder.description;
        iconUrl = builder.iconUrl;
        callToAction = builder.callToAction;
        voiceControl = builder.voiceControl;
        rating = builder.rating;
        target = builder.target;
    }

    public static final class Builder {
        private int adType;
        private String title;
        private String description;
        private String iconUrl;
        private String callToAction;
        private boolean voiceControl;
        private int rating;
        private String target;

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setCallToAction(String callToAction) {
            this.callToAction = callToAction;
            return this;
        }

        public Builder setVoiceControl(boolean voiceControl) {
            this.voiceControl = voiceControl;
            return this;
        }

        public Builder setRating(int rating) {
            this.rating = rating;
            return this;
        }

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public AdCreative build() {
            return new AdCreative(this);
        }
    }
}
