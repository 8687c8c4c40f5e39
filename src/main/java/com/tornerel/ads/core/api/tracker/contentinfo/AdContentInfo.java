package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * What is known of a shown ad's creative: its network ad object, its interaction type and the texts, images and kind
 * the adapter read from the network ad.
 */
public class AdContentInfo {
    /**
     * Typed Object because each network has its own ad class.
     */
    private Object networkAd;
    /**
     * Interaction and content type start at UNKNOWN. renderType, isApp and the texts start null,
     * and adMode starts at zero, until the adapter sets them.
     */
    private InteractionType interactionType = InteractionType.UNKNOWN;
    private String title;
    private String body;
    private String advertiser;
    private String callToAction;
    private String iconUrl;
    private String imageUrl;
    private String rating;
    private String pkgName;
    private IsApp isApp;
    private ContentType contentType = ContentType.UNKNOWN;
    private RenderType renderType;
    private int adMode;

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setIsApp(IsApp isApp) {
        this.isApp = isApp;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    /**
     * Sets the ad mode: which kind of the network's ads it is, as the adapter numbers them.
     *
     * @param adMode the ad mode
     */
    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public enum ContentType {
        SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE, VIDEO, LARGE_IMAGE, UNKNOWN
    }

    public enum IsApp {
        YES, NO
    }

    public enum RenderType {
        CUSTOM
    }

    /**
     * What a click on the ad does; the ids are the server's "skip_inter_type" values.
     */
    public enum InteractionType {
        UNKNOWN(0),
        /**
         * No value has id 1, so fromId(1) gives UNKNOWN.
         */
        BROWSER(2),
        LANDING_PAGE(3),
        DOWNLOAD(4),
        DIAL(5),
        ERROR(-1);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

        /**
         * An unmatched id gives UNKNOWN, not ERROR. ERROR comes only from -1.
         */
        public static InteractionType fromId(int id) {
            for (InteractionType type : values()) {
                if (type.id == id) return type;
            }
            return UNKNOWN;
        }

        public int getId() {
            return id;
        }
    }
}
