package com.tornerel.ads.core.api.tracker.contentinfo;

/**
 * What is known of a shown ad's creative: its network ad object and its interaction type.
 */
public class AdContentInfo {
    private Object networkAd;
    private InteractionType interactionType = InteractionType.UNKNOWN;

    public Object getNetworkAd() {
        return networkAd;
    }

    public void setNetworkAd(Object networkAd) {
        this.networkAd = networkAd;
    }

    public InteractionType getInteractionType() {
        return interactionType;
    }

    /**
     * What a click on the ad does; the ids are the server's "skip_inter_type" values.
     */
    public enum InteractionType {
        UNKNOWN(0),
        BROWSER(2),
        LANDING_PAGE(3),
        DOWNLOAD(4),
        DIAL(5),
        ERROR(-1);

        private final int id;

        InteractionType(int id) {
            this.id = id;
        }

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
