/*
 * Connects the Toutiao feed ad SDK to the mediation layer's feed-list contract. The constructor
 * initialises the SDK and builds the load and video callbacks. loadAd requests a batch, and a
 * successful result replaces the ads list and is reported through the FeedAdListener. getFeedList
 * then wraps each loaded ad in a Feed and also records those Feeds, so that the show and click
 * callbacks registered in getView can map an SDK ad back to its Feed. loadAd must run before
 * getView for the download callbacks to see the listener from the current TikTokFeedListConfig.
 */
package com.tornerel.ads.mediation.feedlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.mediation.helper.ToutiaoAppDownloadHelper;
import com.tornerel.ads.mediation.helper.ToutiaoHelper;
import com.tornerel.ads.mediation.helper.ToutiaoNativeHelper;
import com.tornerel.ads.mediation.networkconfig.TikTokAppDownloadListener;
import com.tornerel.ads.mediation.networkconfig.TikTokFeedListConfig;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoCustomPatchFeedList extends BaseFeedList<TTFeedAd> {

    /**
     * Kept for the server extras read in loadAd and for tagging the download reports sent from
     * getView.
     */
    private ILineItem lineItem;
    /**
     * Holds only the most recent successful batch; each onFeedAdLoad clears it first, so
     * getFeedList wraps that batch alone.
     */
    private List<TTFeedAd> ads = new ArrayList<>();
    /**
     * Every Feed handed out by getFeedList is appended here and never removed, giving the show and
     * click callbacks a list to search with Feed.findFeed.
     */
    private List<Feed<TTFeedAd>> feeds = new ArrayList<>();
    private TTAdNative adNative;
    /**
     * One shared instance is attached to every ad rendered in getView; its callbacks only log.
     */
    private TTFeedAd.VideoAdListener videoAdListener;
    private TTAdNative.FeedAdListener feedAdListener;  // 信息流广告加载回调
    /**
     * Reassigned on each getView call for a download-type ad; the SDK ad also receives it through
     * setDownloadListener.
     */
    private TTAppDownloadListener downloadListener;
    /**
     * Set on every loadAd from the network or global config, or null when no config or listener
     * exists; the download callbacks forward their events to it.
     */
    private TikTokAppDownloadListener tikTokDownloadListener;

    public ToutiaoCustomPatchFeedList(Context context, ILineItem lineItem, FeedAdListener adListener) {
        super(context, lineItem, adListener);
        this.lineItem = lineItem;
        // Initialisation comes before createAdNative so the ad manager is taken from an
        // initialised SDK; the app id is read from the line item's server extras.
        ToutiaoHelper.init(context, ToutiaoHelper.getAppId(lineItem.getServerExtras()));
        adNative = TTAdSdk.getAdManager().createAdNative(context);

        videoAdListener = new TTFeedAd.VideoAdListener() {
            @Override
            public void onVideoLoad(TTFeedAd ttFeedAd) {
                LogUtil.d(TAG, "onVideoLoad, video title is :" + ttFeedAd.getTitle());
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                LogUtil.d(TAG, "onVideoError, errorCode : " + errorCode + " extraCode : " + extraCode);
            }

            @Override
            public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                LogUtil.d(TAG, "onVideoAdStartPlay, video title is :" + ttFeedAd.getTitle());
            }

            @Override
            public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                LogUtil.d(TAG, "onVideoAdPaused, video title is :" + ttFeedAd.getTitle());
            }

            @Override
            public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                LogUtil.d(TAG, "onVideoAdContinuePlay, video title is :" + ttFeedAd.getTitle());
            }

            @Override
            public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                LogUtil.d(TAG, "onVideoAdComplete, video title is :" + ttFeedAd.getTitle());
            }

            @Override
            public void onProgressUpdate(long l, long l1) {}
        };

        feedAdListener = new TTAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result is reported as a load failure rather than as a success
                // with zero ads.
                if (list != null && !list.isEmpty()) {
                    LogUtil.d(TAG, "onFeedAdLoad, count: " + list.size());
                    // Clearing drops the previous batch so that a reload never mixes old and new
                    // ads.
                    ads.clear();
                    ads.addAll(list);
                    getFeedAdListener().onAdLoaded();
                } else {
                    LogUtil.e(TAG, "onNativeAdLoad but List<TTNativeAd> is null or empty");
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onNativeAdLoad but List<TTNativeAd> is null or empty"));
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.e(TAG, "onError, code: " + code + ", message: " + msg);
                // The helper turns the SDK's code and message into the mediation AdError.
                getFeedAdListener().onAdFailedToLoad(ToutiaoHelper.getAdError(code, msg));
            }
        };
    }

    @Override
    public void loadAd(int num) {
        // The requested count passes through the helper before it is used as the SDK ad count.
        int finalNum = ToutiaoNativeHelper.getValidFeedListCount(num);
        // The accepted image size of 640 by 320 asks for creatives in a 2:1 shape.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ToutiaoHelper.getCodeId(lineItem.getServerExtras()))
                .setImageAcceptedSize(640, 320)
                .setAdCount(finalNum)
                .build();

        TikTokFeedListConfig config = getNetworkConfigOrGlobal(TikTokFeedListConfig.class);
        LogUtil.d(TAG, config != null ? "Has TikTokFeedListConfig" : "Don't Has TikTokFeedListConfig");
        // Stored in a field because the download callbacks created later in getView read it.
        tikTokDownloadListener = config != null ? config.getAppDownloadListener() : null;
        if (tikTokDownloadListener != null) {
            LogUtil.d(TAG, "Has AppDownloadListener");
        }

        // The config may be null here; the helper receives it unchanged and uses it to set the
        // slot's download behaviour.
        ToutiaoHelper.setAdSlotDownloadType(adSlot, config);

        adNative.loadStream(adSlot, feedAdListener);
    }

    @Override
    public List<Feed<TTFeedAd>> getFeedList(CustomFeedList<TTFeedAd> customFeedList) {
        // This local list shadows the field: it holds only this call's Feeds and is what the
        // caller gets back.
        List<Feed<TTFeedAd>> feeds = new ArrayList<>();
        for (TTFeedAd ad: this.ads) {
            Feed<TTFeedAd> feed = new Feed(customFeedList, ad);
            feeds.add(feed);
        }
        // Each call appends, so the field keeps growing across calls and batches.
        this.feeds.addAll(feeds);
        return feeds;
    }

    @Override
    public FeedType getFeedType(TTFeedAd customNetworkAd) {
        // The ad's image mode decides the FeedType, through the helper's mapping.
        return ToutiaoNativeHelper.getFeedType(customNetworkAd.getImageMode());
    }

    @Override
    public View getView(TTFeedAd networkAd, FeedType feedType, NativeAdLayout layout) {
        // Every rendered ad gets the same logging video listener.
        networkAd.setVideoAdListener(videoAdListener);
        layout.setTitle(networkAd.getTitle());
        layout.setBody(networkAd.getDescription());
        String ctaText = networkAd.getButtonText();
        // A null or empty button text falls back to one of two fixed labels, chosen by whether the
        // ad's interaction type is a download.
        if (TextUtils.isEmpty(ctaText)) {
            if (ToutiaoNativeHelper.isDownloadType(networkAd.getInteractionType())) {
                ctaText = "打开应用";
            } else {
                ctaText = "立即查看";
            }
        }
        layout.setCallToAction(ctaText);
        layout.setAdvertiser(networkAd.getSource());
        layout.setRating(networkAd.getAppScore());

        ViewGroup adChoicesLayout = layout.getAdChoicesLayout();
        if (adChoicesLayout != null) {
            ViewGroup.LayoutParams layoutParams = adChoicesLayout.getLayoutParams();
            // The 26dp square is applied only when neither dimension is positive, which covers
            // MATCH_PARENT (-1) and WRAP_CONTENT (-2) as well as zero; if either dimension is
            // explicitly positive, both sizes are kept.
            if (layoutParams.width <= 0 && layoutParams.height <= 0) {
                Context context = layout.getRootLayout().getContext();
                layoutParams.width = ScreenUtil.dp2px(context, 26);
                layoutParams.height = ScreenUtil.dp2px(context, 26);
                adChoicesLayout.setLayoutParams(layoutParams);
            }
        }
        layout.setAdChoices(networkAd.getAdLogo());
        applyIcon(networkAd, layout);

        layout.setMediaView(networkAd.getAdView());

        LogUtil.d(TAG, "InteractionType: " + networkAd.getInteractionType());

        // Only download-type ads get a download listener. Each callback relabels the
        // call-to-action view to show download progress and forwards the event, with the line
        // item, to the TikTok listener through the helper.
        if (ToutiaoNativeHelper.isDownloadType(networkAd.getInteractionType())) {
            downloadListener = new TTAppDownloadListener() {

                @Override
                public void onIdle() {
                    LogUtil.d(TAG, "DownloadListener, onIdle");
                    // setTextSafely is used because the layout may have no call-to-action view;
                    // the helper report runs either way.
                    setTextSafely(layout.getCallToAction(), "立即下载");
                    ToutiaoAppDownloadHelper.reportOnIdle(lineItem, tikTokDownloadListener);
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    setTextSafely(layout.getCallToAction(), "下载中...");
                    ToutiaoAppDownloadHelper.reportOnDownloadActive(lineItem, tikTokDownloadListener,
                            totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadPaused: " + appName);
                    setTextSafely(layout.getCallToAction(), "下载暂停");
                    ToutiaoAppDownloadHelper.reportOnDownloadPaused(lineItem, tikTokDownloadListener,
                            totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFailed: " + appName);
                    setTextSafely(layout.getCallToAction(), "重新下载");
                    ToutiaoAppDownloadHelper.reportOnDownloadFailed(lineItem, tikTokDownloadListener,
                            totalBytes, currBytes, fileName, appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName,
                                               String appName) {
                    LogUtil.d(TAG, "DownloadListener, onDownloadFinished: " + appName);
                    setTextSafely(layout.getCallToAction(), "立即安装");
                    ToutiaoAppDownloadHelper.reportOnDownloadFinished(lineItem, tikTokDownloadListener,
                            totalBytes, fileName, appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtil.d(TAG, "DownloadListener, onInstalled: " + appName);
                    setTextSafely(layout.getCallToAction(), "打开应用");
                    ToutiaoAppDownloadHelper.reportOnInstalled(lineItem, tikTokDownloadListener,
                            fileName, appName);
                }
            };
            networkAd.setDownloadListener(downloadListener);
        }

        List<View> creativeViews = layout.getInteractiveViewList();
        // The same interactive views are passed as both the clickable views and the creative
        // views, and both click callbacks report the same way through reportClick.
        networkAd.registerViewForInteraction(layout.getRootLayout(),
                creativeViews, creativeViews, new TTNativeAd.AdInteractionListener() {

                    @Override
                    public void onAdShow(TTNativeAd ttNativeAd) {
                        LogUtil.d(TAG, "onAdShow");
                        // Ads that are not TTFeedAd cannot be looked up in feeds, so they are
                        // reported with a null Feed.
                        if (ttNativeAd instanceof TTFeedAd) {
                            getFeedAdListener().onAdShown(Feed.findFeed((TTFeedAd) ttNativeAd, feeds));
                        } else {
                            getFeedAdListener().onAdShown(null);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        LogUtil.d(TAG, "onAdClicked");
                        reportClick(ttNativeAd);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                        LogUtil.d(TAG, "onAdCreativeClick");
                        reportClick(ttNativeAd);
                    }

                    private void reportClick(TTNativeAd ttNativeAd) {
                        if (ttNativeAd instanceof TTFeedAd) {
                            getFeedAdListener().onAdClicked(Feed.findFeed((TTFeedAd) ttNativeAd, feeds));
                        } else {
                            getFeedAdListener().onAdClicked(null);
                        }
                    }
                });

        // The root layout is returned whether or not the optional fields were set.
        return layout.getRootLayout();
    }

    private void applyIcon(TTFeedAd networkAd, NativeAdLayout layout) {
        TTImage image = networkAd.getIcon();
        // A missing or invalid icon leaves the layout's icon untouched rather than clearing it.
        if (image != null && image.isValid()) {
            layout.setIcon(image.getImageUrl());
        }
    }

    /**
     * Null views are skipped silently, so callbacks on layouts without that view still go on to
     * their reporting.
     */
    private void setTextSafely(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    @Override
    public FeedData getFeedData(TTFeedAd nativeAd) {
        // Each call builds a fresh FeedData that the helper fills from the ad.
        FeedData feedData = new FeedData();
        ToutiaoNativeHelper.fillAdContentInfo(feedData, nativeAd, 6);
        return feedData;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the ads list field itself, so it reflects whatever batch the last successful
        // load left.
        return this.ads;
    }

    @Override
    public void destroy() {

    }
}
