/*
 * fromJson maps one JSON object onto the private fields, leaving empty strings, zero, false or
 * UNKNOWN for absent keys, and turns wait times into milliseconds. The request, cache, header
 * bidding and banner refresh times and the owning adUnit are package-private and untouched by
 * fromJson, so they read 0 or null until code in this package fills them. After parsing,
 * updateEcpm, enableEventTrack and setBannerAdSize are the public mutators, and a changed eCPM
 * changes compareTo's order.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One line item of an ad unit (an entry of "mediations"). Line items sort by eCPM, highest first, then by priority.
 * The keys are the ones the events carry ("li", "nw", "nwad", "med", "bidfloor", "is_bidding", "cb"); the wait
 * times are seconds, kept in ms.
 */
public class AdConfigExtra implements ILineItem, Comparable<AdConfigExtra> {
    int requestTimeout;
    int cacheTimeout;
    int headerBiddingTimeout;
    int bannerRefreshInterval;
    AdUnitConfig adUnit;

    private String lineItemId = "";
    private String name = "";
    private String mediationId = "";
    private AdType adType = AdType.Unknown;
    private Network network = Network.UNKNOWN;
    private String networkAdUnitId = "";
    private int priority;
    private float ecpm;
    private boolean headerBidding;
    private boolean fullScreenVideo;
    private String callback = "";
    private String networkSdkVersion = "";
    private String mediationVersion = "";
    private int errorWaitTime;
    private int freezeWaitTime;
    private int noFillWaitTime;
    /**
     * getServerExtras hands out this map itself, so changes made through it change the line item.
     */
    private Map<String, String> serverExtras = new HashMap<>();
    private BannerAdSize bannerAdSize = BannerAdSize.UNKNOWN;
    private boolean eventTrackEnabled = true;

    public static AdConfigExtra createDefault() {
        return new AdConfigExtra();
    }

    public static AdConfigExtra fromJson(JSONObject json) {
        AdConfigExtra lineItem = new AdConfigExtra();
        // A null object gives the same all-default item as createDefault.
        if (json == null) return lineItem;

        // optString yields "" for a missing key, so the string fields are never null after
        // parsing.
        lineItem.lineItemId = json.optString("li");
        lineItem.name = json.optString("name");
        lineItem.mediationId = json.optString("med");
        lineItem.adType = AdType.from(json.optInt("ad_type"));
        lineItem.network = Network.fromId(json.optInt("nw"));
        lineItem.networkAdUnitId = json.optString("nwad");
        lineItem.priority = json.optInt("priority");
        // The bid floor is the starting eCPM, 0 when absent, narrowed from double to float.
        lineItem.ecpm = (float) json.optDouble("bidfloor", 0);
        // Only exactly 1 sets the flag; absent, 0 or 2 all read false.
        lineItem.headerBidding = json.optInt("is_bidding") == 1;
        lineItem.fullScreenVideo = json.optInt("is_fullscreen_video") == 1;
        lineItem.callback = json.optString("cb");
        lineItem.networkSdkVersion = json.optString("nsdkv");
        lineItem.mediationVersion = json.optString("msdkv");
        // Seconds to ms: 30 becomes 30000 and absent becomes 0; the product is an int, so it stays
        // in range only up to 2147483 seconds.
        lineItem.errorWaitTime = json.optInt("error_wait_time") * 1000;
        lineItem.freezeWaitTime = json.optInt("freeze_wait_time") * 1000;
        lineItem.noFillWaitTime = json.optInt("no_fill_wait_time") * 1000;
        JSONObject extras = json.optJSONObject("server_extras");
        if (extras != null) {
            // Every extra is stored as text via optString, so a number 5 becomes "5" and a nested
            // object becomes its JSON text.
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                lineItem.serverExtras.put(key, extras.optString(key));
            }
        }
        return lineItem;
    }

    /**
     * Gets code, the key of the line item in its ad unit's loaders.
     *
     * @return the code
     */
    public String getCode() {
        return lineItemId;
    }

    /**
     * getCode, getUniqueId, getLineItemId and getId all return the same "li" value.
     */
    public String getUniqueId() {
        return lineItemId;
    }

    public String getLineItemId() {
        return lineItemId;
    }

    public String getMediationId() {
        return mediationId;
    }

    public AdUnitConfig getAdUnitConfig() {
        return adUnit;
    }

    public String getCallback() {
        return callback;
    }

    public boolean isFullScreenVideo() {
        return fullScreenVideo;
    }

    public int getErrorWaitTime() {
        return errorWaitTime;
    }

    public int getFreezeWaitTime() {
        return freezeWaitTime;
    }

    public int getNoFillWaitTime() {
        return noFillWaitTime;
    }

    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        this.bannerAdSize = bannerAdSize;
    }

    public boolean isEventTrackEnabled() {
        return eventTrackEnabled;
    }

    public String toLogString() {
        return "name: " + name + ", id: " + lineItemId + ", network: " + network + ", ecpm: " + ecpm
                + ", priority: " + priority + (headerBidding ? ", headerBidding" : "");
    }

    @Override
    public int compareTo(AdConfigExtra other) {
        // The eCPM arguments are swapped so higher eCPM sorts first: 5.0 before 3.0. On equal eCPM
        // the lower priority number sorts first: priority 1 before 2.
        int byEcpm = Float.compare(other.ecpm, ecpm);
        return byEcpm != 0 ? byEcpm : Integer.compare(priority, other.priority);
    }

    @Override
    public String getNetworkSdkVersion() {
        return networkSdkVersion;
    }

    @Override
    public String getMediationVersion() {
        return mediationVersion;
    }

    @Override
    public String getId() {
        return lineItemId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AdType getAdType() {
        // An item whose own type is Unknown reports its ad unit's type once adUnit is set; before
        // that, Unknown.
        return adType == AdType.Unknown && adUnit != null ? adUnit.getAdType() : adType;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public float getEcpm() {
        return ecpm;
    }

    @Override
    public int getRequestTimeOut() {
        return requestTimeout;
    }

    @Override
    public boolean isHeaderBidding() {
        return headerBidding;
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return headerBiddingTimeout;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    @Override
    public String getNetworkAdUnitId() {
        return networkAdUnitId;
    }

    @Override
    public IAdUnit getAdUnit() {
        return adUnit;
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        // This line item never carries a secondary line item; getTId likewise always returns "".
        return null;
    }

    @Override
    public void updateEcpm(float newEcpm) {
        // Replaces the parsed bid floor; a collection sorted before the change keeps its old order
        // until sorted again.
        ecpm = newEcpm;
    }

    @Override
    public void enableEventTrack(boolean enable) {
        // Starts true.
        eventTrackEnabled = enable;
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    @Override
    public String getTId() {
        return "";
    }
}
