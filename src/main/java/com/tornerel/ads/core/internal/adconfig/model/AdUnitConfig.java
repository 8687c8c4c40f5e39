package com.tornerel.ads.core.internal.adconfig.model;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.AutoLoadConfig;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.BannerAdSize;
import com.tornerel.ads.core.api.model.IAdUnit;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.LoadMode;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.stream.ClientPosition;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Ad unit config.
 */
public class AdUnitConfig implements IAdUnit {
    private boolean enabled = false;
    private int code;
    private String name = "";
    private String id = "";
    private String abtestAdId = "";
    private String abtestId = "";
    private AdType adType = AdType.Unknown;
    private LoadMode loadMode = new LoadMode();
    private List<AdConfigExtra> lineItems = new ArrayList<AdConfigExtra>();
    // ad request timeout
    private int requestTimeout;
    private int cacheTimeout;
    private int headerBiddingTimeout;
    private RewardedVideoAd.RewardItem rewardItem;
    private boolean rewardApplyAll;
    private String callback;
    private Segment segment;
    private AnimationStyle animationStyle;
    private RewardTipsStyle rewardTipsStyle;
    private ClientPosition positions;

    private int requestCount;
    private String skipInterType;
    private String requestId;
    private int refreshTime;

    private AdUnitConfig() {
    }

    /**
     * Create ad unit config.
     *
     * @param id the id
     * @return the ad unit config
     */
    public static AdUnitConfig create(String id) {
        return create(id, AdType.Unknown);
    }

    /**
     * Create ad unit config.
     *
     * @param id     the id
     * @param adType the ad type
     * @return the ad unit config
     */
    public static AdUnitConfig create(String id, AdType adType) {
        // Fields not set here keep their declared defaults: disabled, empty name and A/B ids, zero
        // timeouts and refresh time, and null rewardItem, callback, positions, skipInterType and
        // requestId.
        AdUnitConfig adUnitConfig = new AdUnitConfig();
        adUnitConfig.id = id;
        adUnitConfig.adType = adType;
        adUnitConfig.loadMode = new LoadMode();
        adUnitConfig.segment = Segment.Builder().build();
        adUnitConfig.animationStyle = new AnimationStyle();
        adUnitConfig.rewardTipsStyle = new RewardTipsStyle();
        return adUnitConfig;
    }

    /**
     * Parse ad unit config.
     *
     * @param publisherId the publisher id
     * @param adUnitId    the ad unit id
     * @param adUnit      the ad unit
     * @return the ad unit config
     */
    public static AdUnitConfig parse(String publisherId, String adUnitId, JSONObject adUnit) {
        // Never returns null. A null adUnit or an empty ad_config array returns the defaults from
        // create, still carrying the caller's adUnitId.
        AdUnitConfig adUnitConfig = AdUnitConfig.create(adUnitId);
        // The do/while(false) lets the null check break straight to the single return.
        do {
            if (adUnit == null) break;

            // code is read before ad_config is checked, so it is kept even when ad_config is
            // empty.
            adUnitConfig.code = adUnit.optInt("code");
            JSONArray adUnitArray = adUnit.optJSONArray("ad_config");
            if (adUnitArray != null && adUnitArray.length() > 0) {
                LogUtil.d(publisherId, "Parse AdUnit Success");
                // Only the first element of ad_config is used; any further elements are ignored.
                JSONObject adUnitObject = adUnitArray.optJSONObject(0);
                JSONObject adProperty = adUnitObject.optJSONObject("ad_property");
                if (adProperty != null) {
                    adUnitConfig.name = adProperty.optString("ad_name");
                    // ad_id replaces the caller's adUnitId. A missing key gives an empty string,
                    // because optString returns "" by default.
                    adUnitConfig.id = adProperty.optString("ad_id");
                    adUnitConfig.abtestAdId = adProperty.optString("abtest_ad_id");
                    adUnitConfig.abtestId = adProperty.optString("abtest_id");
                    int adType = adProperty.optInt("ad_type");
                    adUnitConfig.adType = AdType.from(adType);

                    // mediation may arrive as a nested object or as a JSON-encoded string. Both
                    // become a JSONObject; an unparsable string leaves it null for
                    // LoadMode.fromJson.
                    Object mediationObject = adProperty.opt("mediation");
                    JSONObject mediation = null;
                    if (mediationObject instanceof String) {
                        try {
                            mediation = new JSONObject((String) mediationObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (mediationObject instanceof JSONObject) {
                        mediation = (JSONObject) mediationObject;
                    }

                    adUnitConfig.loadMode = LoadMode.fromJson(mediation);

                    // This must run after loadMode is replaced above, or fromJson's new LoadMode
                    // would discard it. The key defaults to 1, so cache-first is on unless the
                    // server sends another value.
                    boolean useWaterfallCacheAdFirst = adProperty.optInt("ad_proiority_use_cache", 1) == 1;
                    adUnitConfig.loadMode.setUseWaterfallCacheAdFirst(useWaterfallCacheAdFirst);
                    AutoLoadConfig autoLoadConfig = AutoLoadConfig.fromJson(adProperty.optJSONObject("auto_load"));
                    if (autoLoadConfig != null) {
                        // The parallel count comes from the mediation-derived load mode, so this
                        // also depends on loadMode already being set.
                        autoLoadConfig.setParallelCount(adUnitConfig.loadMode.getParallelCount());
                    }
                    adUnitConfig.loadMode.setAutoLoadConfig(autoLoadConfig);

                    // Config values are seconds and are stored as milliseconds. The request
                    // default 15 gives 15000 ms; the cache default 30*60 gives 1,800,000 ms. The
                    // header bidding value is stored as given, with no conversion.
                    adUnitConfig.requestTimeout = adProperty.optInt("request_timeout", 15) * 1000;
                    adUnitConfig.cacheTimeout = adProperty.optInt("cache_timeout", 30 * 60) * 1000;
                    adUnitConfig.headerBiddingTimeout = adProperty.optInt("header_bidding_timeout", 1000);

                    JSONObject segment = adProperty.optJSONObject("segment");
                    adUnitConfig.segment = Segment.fromJson(segment);

                    JSONObject animationStyle = adProperty.optJSONObject("custom_style");
                    adUnitConfig.animationStyle = AnimationStyle.fromJson(animationStyle);

                    JSONObject rewardTipsStyle = adProperty.optJSONObject("reward_tips_style");
                    adUnitConfig.rewardTipsStyle = RewardTipsStyle.fromJson(rewardTipsStyle);

                    JSONObject positions = adProperty.optJSONObject("positions");
                    adUnitConfig.positions = ClientPosition.fromJson(positions);

                    // Seconds to milliseconds, so 30 gives 30000. The default 0 turns banner
                    // refresh off; see isBannerRefreshEnabled.
                    adUnitConfig.refreshTime = adProperty.optInt("ad_refresh_time", 0) * 1000;
                    // Parse REWARD Information
                    String rewardItemName = adProperty.optString("ad_reward_item", "Reward");
                    int rewardItemValue = adProperty.optInt("ad_reward_num", 1);
                    adUnitConfig.rewardItem = new RewardedVideoAd.RewardItem(rewardItemName, rewardItemValue);
                    // Only the exact value 1 enables apply-all.
                    adUnitConfig.rewardApplyAll = adProperty.optInt("ad_reward_apply_all_networks", 0) == 1;
                    adUnitConfig.callback = adProperty.optString("cb");
                    adUnitConfig.skipInterType = adProperty.optString("skip_inter_type");
                }

                // Line items are read after ad_property so each one inherits the already-converted
                // timeouts and refresh interval. Without ad_property these are all 0.
                JSONArray lineItems = adUnitObject.optJSONArray("mediations");
                if (lineItems != null) {
                    for (int j = 0; j < lineItems.length(); j++) {
                        AdConfigExtra lineItem = AdConfigExtra.fromJson(lineItems.optJSONObject(j));
                        lineItem.requestTimeout = adUnitConfig.requestTimeout;
                        lineItem.cacheTimeout = adUnitConfig.cacheTimeout;
                        lineItem.headerBiddingTimeout = adUnitConfig.headerBiddingTimeout;
                        lineItem.bannerRefreshInterval = adUnitConfig.refreshTime;
                        // Back-reference from each line item to the unit that owns it.
                        lineItem.adUnit = adUnitConfig;
                        adUnitConfig.lineItems.add(lineItem);
                    }
                }
            } else {
                LogUtil.d(publisherId, "Parse AdUnit Fail: adUnitArray Is Empty");
            }
        } while (false);

        return adUnitConfig;
    }

    /**
     * Is enabled boolean.
     *
     * @return the boolean
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets ad unit name.
     *
     * @return the ad unit name
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Gets id.
     *
     * @return the id
     */
    @Override
    public String getId() {
        return id;
    }


    /**
     * Gets abtest ad id.
     *
     * @return the abtest ad id
     */
    public String getAbtestAdId() {
        return abtestAdId;
    }

    /**
     * Gets abtest id.
     *
     * @return the abtest id
     */
    public String getAbtestId() {
        return abtestId;
    }

    /**
     * Get short id string.
     *
     * @return the short id
     */
    public String getShortId() {
        return truncateId(id);
    }

    /**
     * Truncate id string.
     *
     * @param id the id
     * @return the string
     */
    public static String truncateId(String id) {
        // Keeps at most the first 18 characters, so a 30-character id yields its first 18. Null or
        // empty gives "".
        return TextUtils.isEmpty(id) ? "" : id.substring(0, Math.min(id.length(), 18));
    }

    /**
     * Gets ad type.
     *
     * @return the ad type
     */
    @Override
    public AdType getAdType() {
        return adType;
    }

    /**
     * Get ad type name string.
     *
     * @return the ad type name
     */
    public String getAdTypeName() {
        return adType.getName();
    }

    /**
     * Gets load mode.
     *
     * @return the load mode
     */
    @Override
    public LoadMode getLoadMode() {
        return loadMode;
    }

    /**
     * Gets header bidding time out.
     *
     * @return the header bidding time out
     */
    public int getHeaderBiddingTimeout() {
        return headerBiddingTimeout;
    }

    /**
     * Not a plain getter: every call merges the global user segment into the stored segment,
     * changing it in place.
     */
    @Override
    public Segment getSegment() {
        if (segment != null) {
            segment.mergeUserSegment(TorneRelAds.getDefault().getSegment());
        }
        return segment;
    }

    /**
     * Gets animation style.
     *
     * @return the animation style
     */
    public AnimationStyle getAnimationStyle() {
        return animationStyle;
    }

    /**
     * Gets reward tips style.
     *
     * @return the reward tips style
     */
    public RewardTipsStyle getRewardTipsStyle() {
        return rewardTipsStyle;
    }

    /**
     * Gets positions.
     *
     * @return the positions
     */
    public ClientPosition getPositions() {
        return positions;
    }

    /**
     * Get line item list list.
     *
     * @return the list
     */
    @Override
    public List<ILineItem> getLineItemList() {
        // Returns a copy of the list; changes to it do not touch this unit, but the items are
        // shared.
        return new ArrayList<>(lineItems);
    }

    /**
     * Filter line items list.
     *
     * @param filter the filter
     * @return the list
     */
    public List<AdConfigExtra> filterLineItems(LineItemFilter filter) {
        // A null filter means every line item, returned as a copy.
        if (filter == null) return new ArrayList<>(lineItems);

        List<AdConfigExtra> list = new ArrayList<AdConfigExtra>();
        for (AdConfigExtra lineItem : lineItems) {
            if (filter.accept(lineItem)) {
                list.add(lineItem);
            }
        }

        return list;
    }

    /**
     * Find line item which matches the id.
     *
     * @param lineItemUniqueId the line item unique id
     * @return the ad config extra
     */
    public AdConfigExtra findLineItem(String lineItemUniqueId) {
        // Returns the first match in config order, or null when none matches.
        for (AdConfigExtra lineItem : lineItems) {
            if (lineItem.getUniqueId().equals(lineItemUniqueId)) {
                return lineItem;
            }
        }

        return null;
    }

    /**
     * Get line item count int.
     *
     * @return the int
     */
    public int getLineItemCount() {
        return lineItems.size();
    }

    /**
     * Is empty boolean.
     *
     * @return the boolean
     */
    public boolean isEmptyConfig() {
        // All three identity fields unset; parse leaves this state when adUnit is null and the
        // caller passed an empty id.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(id) && adType == AdType.Unknown;
    }

    /**
     * Has line items boolean.
     *
     * @param filter the filter
     * @return the boolean
     */
    public boolean hasLineItems(LineItemFilter filter) {
        return !filterLineItems(filter).isEmpty();
    }

    /**
     * Should auto refresh for banner ad boolean.
     *
     * @return the boolean
     */
    public boolean isBannerRefreshEnabled() {
        return refreshTime > 0;
    }

    @Override
    public int getBannerRefreshInterval() {
        return refreshTime;
    }

    /**
     * Sets banner ad size.
     *
     * @param bannerAdSize the banner ad size
     */
    public void setBannerAdSize(BannerAdSize bannerAdSize) {
        if (lineItems != null) {
            for (AdConfigExtra lineItem : lineItems) {
                lineItem.setBannerAdSize(bannerAdSize);
            }
        }
    }

    /**
     * Gets banner ad size.
     *
     * @return the banner ad size
     */
    @Override
    public BannerAdSize getBannerAdSize() {
        // The unit's size is read from the first line item only. setBannerAdSize gives all items
        // the same size, so they agree after it is called.
        if (lineItems != null && !lineItems.isEmpty()) {
            return lineItems.get(0).getBannerAdSize();
        }

        return BannerAdSize.UNKNOWN;
    }

    /**
     * Gets reward item.
     *
     * @return the reward item
     */
    @Override
    public RewardedVideoAd.RewardItem getRewardItem() {
        return rewardItem;
    }

    /**
     * Is reward apply all boolean.
     *
     * @return the boolean
     */
    public boolean isRewardApplyAll() {
        return rewardApplyAll;
    }

    /**
     * Gets callback.
     *
     * @return the callback
     */
    public String getCallback() {
        return callback;
    }

    /**
     * Gets skip inter type.
     *
     * @return the skip inter type
     */
    public String getSkipInterType() {
        return skipInterType;
    }

    /**
     * Get skip inter type names string.
     *
     * @return the skip inter type names
     */
    public String getSkipInterTypeNames() {
        // Turns comma-separated numeric ids into names joined by ", ". An entry that does not
        // parse, including one with spaces such as " 2", falls back to ERROR's id, so "1,x" yields
        // the name for 1 followed by the name for ERROR.
        String typeNames = "";
        if (!TextUtils.isEmpty(skipInterType)) {
            String[] typeArray = skipInterType.split(",");

            for (String type : typeArray) {
                int id;
                try {
                    id = Integer.parseInt(type);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                    id = AdContentInfo.InteractionType.ERROR.getId();
                }
                AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.fromId(id);
                typeNames = typeNames.concat(interactionType.name()).concat(", ");
            }

            // Strips the trailing separator left by the loop.
            if (typeNames.endsWith(", ")) {
                typeNames = typeNames.substring(0, typeNames.length() - 2);
            }
        }
        return typeNames;
    }

    /**
     * Sets request count.
     *
     * @param requestCount the request count
     */
    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    /**
     * Gets request count.
     *
     * @return the request count
     */
    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Generate request id.
     */
    public void generateRequestId() {
        // Each call replaces requestId with a new random, lower-case UUID.
        requestId = UUID.randomUUID().toString().toLowerCase();
        LogUtil.d("AdUnit", "AdUnit RequestId is: " + requestId);
    }

    /**
     * Gets request id.
     *
     * @return the request id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Sets request id.
     *
     * @param requestId the request id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * @return String
     */
    @Override
    public String toString() {
        String adUnitString = "";

        String linItemString = "";
        for (AdConfigExtra lineItem : lineItems) {
            linItemString += ("\n, lineItem is " + lineItem.toLogString());
        }

        adUnitString += ("name: " + name);
        adUnitString += "adUnitId: " + id;
        adUnitString += ", adType: " + getAdTypeName();
        adUnitString += ", loadMode: " + loadMode;
        adUnitString += ", animationEffect: " + animationStyle;
        adUnitString += ", rewardAdTips: " + rewardTipsStyle;
        adUnitString += ", requestTimeOut: " + requestTimeout;
        adUnitString += ", cacheTimeOut: " + cacheTimeout;
        adUnitString += ", headerBiddingTimeOut: " + headerBiddingTimeout;
        adUnitString += ", lineItemLit: [" + linItemString + "]";

        return adUnitString;
    }

    /**
     * Equality covers id, ad type, load mode, the three timeouts and the line items. Name,
     * segment, reward and styles are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        do {
            try {
                if (obj == null || obj.getClass() != AdUnitConfig.class) break;

                AdUnitConfig other = (AdUnitConfig) obj;
                boolean result = id.equals(other.id)
                        && adType == other.adType
                        && loadMode.equals(other.loadMode)
                        && requestTimeout == other.requestTimeout
                        && cacheTimeout == other.cacheTimeout
                        && headerBiddingTimeout == other.headerBiddingTimeout;
                if (!result) break;

                // Line items are compared by position, so the same items in a different order are
                // not equal.
                if (lineItems.size() != other.lineItems.size()) break;
                for (int i = 0; i < lineItems.size(); i++) {
                    if (!lineItems.get(i).equals(other.lineItems.get(i))) {
                        return false;
                    }
                }

                return true;
            } catch (Exception | Error e) {
                e.printStackTrace();
                return true;
            }
        } while (false);

        return false;
    }

}
