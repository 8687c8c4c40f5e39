package com.tornerel.ads.mediation.networkconfig;

/**
 * The GroMore express feed option, read from NetworkConfigs: whether a feed is removed once its dislike is picked
 * (null leaves it to MobrainGlobalConfig, else true). This app registers none.
 */
public class MobrainExpressFeedListConfig {
    /**
     * Boxed so that null can mean unset and defer to MobrainGlobalConfig.
     */
    private Boolean removeAdAfterClickDislike;

    public Boolean isRemoveAdAfterClickDislike() {
        return removeAdAfterClickDislike;
    }
}
