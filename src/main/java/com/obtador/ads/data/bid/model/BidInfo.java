/*
 * Serializable holder of one bid's fields, so it can travel in an Intent extra, as WebViewActivity
 * reads it. The nested types are Serializable too, because every object reachable from the fields
 * must be for serialization to succeed; that includes the Creative held by Content.
 */
package com.obtador.ads.data.bid.model;

import com.obtador.ads.bid.response.Creative;
import com.obtador.ads.data.model.AppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad model: one parsed bid (also the bid response and the native ad bean).
 */
public class BidInfo implements Serializable {
    public String seat;
    public String crid;
    public String tagId;

    /** 0: landing page, 1: app */
    public int actionType;
    public String targetUrl;
    public String cachedApkPath;
    public DeepLink deepLink;
    public AppInfo appInfo;
    public Image image;
    public Media media;
    public Content content;

    public String iconUrl;
    public String callToAction;
    public String target;

    /**
     * These start empty rather than null; the DeepLink tracker lists have no default and may be
     * null.
     */
    public ArrayList<String> clickTrackers = new ArrayList<>();
    public ArrayList<String> impressionTrackers = new ArrayList<>();

    public static class DeepLink implements Serializable {
        public String url;
        public List<String> attemptTrackers;
        public List<String> successTrackers;
        public List<String> failureTrackers;
    }

    public static class Image implements Serializable {
        public int width;
        public int height;
    }

    public static class Media implements Serializable {
        public List<Image> assets;
    }

    public static class Content implements Serializable {
        public Creative creative;
    }
}
