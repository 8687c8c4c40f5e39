package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

/**
 * The type Callback line item.
 */
public class CallbackLineItem implements ILineItem {
    private final String typeName = "CallbackLineItem";

    private Builder builder;

    /**
     * Keeps a reference to the builder rather than copying its fields, so later setter calls on
     * that builder change this instance too.
     */
    private CallbackLineItem(Builder builder) {
        this.builder = builder;
    }

    /**
     * Builder builder.
     *
     * @return the builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Gets sdk version.
     *
     * @return the sdk version
     */
    @Override
    public String getNetworkSdkVersion() {
        // Every ILineItem method except getSecondaryLineItem delegates to the wrapped line item.
        // If build is called before setLineItem, lineItem is null and these calls throw
        // NullPointerException.
        return builder.lineItem.getNetworkSdkVersion();
    }

    /**
     * Gets mediation version.
     *
     * @return the mediation version
     */
    @Override
    public String getMediationVersion() {
        return builder.lineItem.getMediationVersion();
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    @Override
    public String getId() {
        return builder.lineItem.getId();
    }

    /**
     * Gets line item name.
     *
     * @return the line item name
     */
    @Override
    public String getName() {
        return builder.lineItem.getName();
    }

    /**
     * Gets ad type.
     *
     * @return the ad type
     */
    @Override
    public AdType getAdType() {
        return builder.lineItem.getAdType();
    }

    /**
     * Gets network.
     *
     * @return the network
     */
    @Override
    public Network getNetwork() {
        return builder.lineItem.getNetwork();
    }

    /**
     * Gets priority.
     *
     * @return the priority
     */
    @Override
    public int getPriority() {
        return builder.lineItem.getPriority();
    }

    /**
     * Gets ecpm.
     *
     * @return the ecpm
     */
    @Override
    public float getEcpm() {
        return builder.lineItem.getEcpm();
    }

    /**
     * Gets request time OUt.
     *
     * @return the request time OUt
     */
    @Override
    public int getRequestTimeOut() {
        return builder.lineItem.getRequestTimeOut();
    }

    /**
     * Is header bidding boolean.
     *
     * @return the boolean
     */
    @Override
    public boolean isHeaderBidding() {
        return builder.lineItem.isHeaderBidding();
    }

    /**
     * Gets header bidding time OUt.
     *
     * @return the header bidding time OUt
     */
    @Override
    public int getHeaderBiddingTimeOut() {
        return builder.lineItem.getHeaderBiddingTimeOut();
    }

    /**
     * Gets server extras.
     *
     * @return the server extras
     */
    @Override
    public Map<String, String> getServerExtras() {
        return builder.lineItem.getServerExtras();
    }

    /**
     * Gets network ad unit id.
     *
     * @return the network ad unit id
     */
    @Override
    public String getNetworkAdUnitId() {
        return builder.lineItem.getNetworkAdUnitId();
    }

    /**
     * Gets ad unit config.
     *
     * @return the ad unit config
     */
    @Override
    public IAdUnit getAdUnit() {
        return builder.lineItem.getAdUnit();
    }

    /**
     * Gets secondary line item.
     *
     * @return the secondary line item
     */
    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        // The only value not taken from the wrapped item; null unless setSecondaryLineItem was
        // called.
        return builder.secondaryLineItem;
    }

    @Override
    public void updateEcpm(float newEcpm) {
        // Writes through to the wrapped item, so the change is visible wherever that item is
        // shared.
        builder.lineItem.updateEcpm(newEcpm);
    }

    @Override
    public void enableEventTrack(boolean enable) {
        builder.lineItem.enableEventTrack(enable);
    }

    /**
     * Gets banner ad size.
     *
     * @return the banner ad size
     */
    @Override
    public BannerAdSize getBannerAdSize() {
        return builder.lineItem.getBannerAdSize();
    }

    /**
     * Gets banner refresh interval.
     *
     * @return the banner refresh interval
     */
    @Override
    public int getBannerRefreshInterval() {
        return builder.lineItem.getBannerRefreshInterval();
    }

    /**
     * Gets t id.
     *
     * @return the t id
     */
    @Override
    public String getTId() {
        return builder.lineItem.getTId();
    }

    /**
     * LineItem Builder
     */
    public static class Builder {

        private SecondaryLineItem secondaryLineItem;
        private ILineItem lineItem;

        /**
         * Set line item builder.
         *
         * @param lineItem the line item
         * @return the builder
         */
        public Builder setLineItem(ILineItem lineItem) {
            // A null argument is replaced by AdConfigExtra.createDefault(), so once this is called
            // lineItem is never null.
            if (lineItem == null) {
                lineItem = AdConfigExtra.createDefault();
            }

            this.lineItem = lineItem;
            return this;
        }

        /**
         * Sets secondary line item.
         *
         * @param follower the follower
         * @return the builder
         */
        public Builder setSecondaryLineItem(SecondaryLineItem follower) {
            // Accepts null, which getSecondaryLineItem then returns as is.
            this.secondaryLineItem = follower;
            return this;
        }

        /**
         * Builds the callback line item.
         *
         * @return the callback line item
         */
        public CallbackLineItem build() {
            return new CallbackLineItem(this);
        }
    }
}
