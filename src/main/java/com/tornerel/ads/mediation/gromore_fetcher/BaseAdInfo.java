/*
 * Mutable holder for the content of one ad: text fields, URLs, media data, a price value and a
 * JSON array, each with a plain getter and setter and no validation. The int fields contentType,
 * renderType, adMode and videoDuration start at -1, ecpm at 0, and the interaction type at the
 * UNKNOWN value of AdContentInfo's enum. Setters store the given references as they are, so a List
 * or JSONArray passed in stays shared with the caller, and later changes to it show through the
 * getters.
 */
package com.tornerel.ads.mediation.gromore_fetcher;

import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

import java.util.List;

import org.json.JSONArray;

public class BaseAdInfo {
    private String title;
    private String subTitle;
    private String body;
    private String advertiser;
    private String cta;
    private String packageName;
    /**
     * Starts as UNKNOWN rather than null, so getInteractionType returns a non-null value until
     * setInteractionType is called. A later call with null stores null.
     */
    private AdContentInfo.InteractionType interactionType = AdContentInfo.InteractionType.UNKNOWN;
    /**
     * -1 marks a value that was never set. renderType, adMode and videoDuration use the same
     * sentinel, so a real value of -1 can't be told apart from unset.
     */
    private int contentType = -1;
    private int renderType = -1;
    private int adMode = -1;
    private String iconUrl;
    /**
     * Null until setImageUrls runs. No empty-list default or copy is made.
     */
    private List<String> imageUrls;
    private String videoUrl;
    private String clickUrl;

    private String rating;
    private String price;
    private String store;
    private String titleNew;
    private String bodyNew;
    private String company;
    private String appName;
    private String appDesc;
    private String productName;

    /**
     * Also -1 until set. The unit is whatever the caller passes to setVideoDuration.
     */
    private int videoDuration = -1;
    private String creativeId;
    /**
     * Unlike the int fields, this defaults to 0, so an ad with no price set reads the same as one
     * priced at 0.
     */
    private float ecpm = 0;
    /**
     * Null until setIdsArray runs. The array object itself is kept, not a snapshot of its
     * contents.
     */
    private JSONArray idsArray;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBody() {
        return body;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCTA() {
        return cta;
    }

    public String getPackageName() {
        return packageName;
    }

    public AdContentInfo.InteractionType getInteractionType() {
        return interactionType;
    }

    public int getContentType() {
        return contentType;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getAdMode() {
        return adMode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object's state.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getRating() {
        return rating;
    }

    public String getPrice() {
        return price;
    }

    public String getStore() {
        return store;
    }

    public String getTitleNew() {
        return titleNew;
    }

    public String getBodyNew() {
        return bodyNew;
    }

    public String getCompany() {
        return company;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getProductName() {
        return productName;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public float getEcpm() {
        return ecpm;
    }

    /**
     * Hands out the stored array, so changes made through it show up in every later read.
     */
    public JSONArray getIdsArray() {
        return idsArray;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCTA(String cta) {
        this.cta = cta;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Accepts null, which replaces the UNKNOWN default.
     */
    public void setInteractionType(AdContentInfo.InteractionType interactionType) {
        this.interactionType = interactionType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setAdMode(int adMode) {
        this.adMode = adMode;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Keeps the caller's list. Passing null returns the field to its initial state.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTitleNew(String titleNew) {
        this.titleNew = titleNew;
    }

    public void setBodyNew(String bodyNew) {
        this.bodyNew = bodyNew;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setEcpm(float ecpm) {
        this.ecpm = ecpm;
    }

    public void setIdsArray(JSONArray idsArray) {
        this.idsArray = idsArray;
    }
}
