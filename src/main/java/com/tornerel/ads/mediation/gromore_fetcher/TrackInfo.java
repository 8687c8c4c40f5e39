/*
 * Mutable record pairing one BaseAdInfo with tracking details: a submit type, a duration, a
 * sub-network id and an eCPM figure, each stored as given.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

public class TrackInfo {
    private BaseAdInfo baseAdInfo;
    private String submitType;
    private int duration;
    /**
     * -1 until setSubNetworkId runs. That setter and getNetworkSubId both use this field.
     */
    private int networkSubId = -1;
    private float ecpmM = -1;

    public void setBaseAdInfo(BaseAdInfo baseAdInfo) {
        this.baseAdInfo = baseAdInfo;
    }

    public void setSubmitType(String submitType) {
        this.submitType = submitType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEcpmM(float ecpmM) {
        this.ecpmM = ecpmM;
    }

    public void setSubNetworkId(int networkSubId) {
        this.networkSubId = networkSubId;
    }

    public BaseAdInfo getBaseAdInfo() {
        return baseAdInfo;
    }

    public String getSubmitType() {
        return submitType;
    }

    public int getDuration() {
        return duration;
    }

    public int getNetworkSubId() {
        return networkSubId;
    }

}
