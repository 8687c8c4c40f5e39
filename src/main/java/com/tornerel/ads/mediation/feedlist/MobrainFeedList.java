/*
 * Loads a batch of feed ads through the GM mediation SDK and adapts them to the core feed-list
 * API, in either express (SDK-rendered) or native (app-laid-out) mode chosen from the line item's
 * server extras. loadAd waits for the SDK settings config, then loadNativeAds requests the batch;
 * native ads are reported loaded at once, while express ads must each finish renderExpressAd
 * before notifyRenderFinished reports the batch. getFeedList wraps the kept ads into Feed objects
 * that the click, show and close callbacks later look up. getView then builds an express container
 * or binds a NativeAdLayout, and destroy releases the SDK loader.
 */
package com.tornerel.ads.mediation.feedlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedData;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.track.InteractionTracker;
import com.tornerel.ads.core.api.ad.track.SimpleImpressionListener;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.mediation.gromore_fetcher.BaseAdInfo;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.gromore.MBFeedListFetcher;
import com.tornerel.ads.mediation.helper.MobrainFeedListHelper;
import com.tornerel.ads.mediation.helper.MobrainHelper;
import com.tornerel.ads.mediation.networkconfig.MobrainAppDownloadConfig;
import com.tornerel.ads.mediation.networkconfig.MobrainExpressFeedListConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Now, only nativeAd and Express Ad are supported.
 */
public class MobrainFeedList extends CustomFeedList {
    private Context context;
    private GMUnifiedNativeAd unifiedNativeAd;
    /**
     * Ads ready to hand out: every native ad of a successful load, or only those express ads whose
     * rendering produced a view.
     */
    private List<GMNativeAd> nativeAds = new ArrayList<GMNativeAd>();
    /**
     * Rendered size reported by the SDK for each express ad, used by createExpressView to keep the
     * creative's aspect ratio; ads with no entry fall back to wrap-content height.
     */
    private Map<GMNativeAd, AdSize> expressAdSizes = new HashMap<GMNativeAd, AdSize>();
    /**
     * Accumulates every Feed wrapper created by getFeedList, so callbacks can map an SDK ad back
     * to the Feed passed to the listener.
     */
    private List<Feed<GMNativeAd>> feeds = new ArrayList<Feed<GMNativeAd>>();
    /**
     * Container built for each express ad, held weakly so the map does not keep detached views
     * alive; the dislike callback uses it to hide the view.
     */
    private Map<GMNativeAd, WeakReference<TTNativeAdView>> adViews = new HashMap<GMNativeAd, WeakReference<TTNativeAdView>>();

    /**
     * Null until a MobrainExpressFeedListConfig is found; once set it is kept for later express
     * views even if the config is absent then.
     */
    private Boolean removeAdAfterClickDislike; // For Express Ad
    private ILineItem lineItem;
    private boolean isExpressMode;         // Express Ad or Native Ad
    /**
     * Counts render callbacks of either outcome; compared with expectedRenderCount to know when
     * the whole express batch is done.
     */
    private int renderedCount;             // Express Ad rendered count
    private int expectedRenderCount;       // Express Ad total

    public MobrainFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
        this.context = context;
        this.lineItem = lineItem;
        MobrainHelper.init(context, MobrainHelper.getAppId(lineItem.getServerExtras()));
        unifiedNativeAd = new GMUnifiedNativeAd(context,
                MobrainHelper.getCodeId(lineItem.getServerExtras()));
        // Only a feed-list mode of exactly 1 in the server extras selects express mode; any other
        // value gives native mode.
        isExpressMode =
                MobrainHelper.getFeedListMode(lineItem.getServerExtras())
                        == 1;
    }

    @Override
    public String getNetworkSdkVersion() {
        return MobrainHelper.getSdkVersion();
    }

    @Override
    protected void loadAd() {
        // Loading is deferred until the SDK signals its settings config; the callback unregisters
        // itself first, so a later config event cannot start a second load for this instance.
        MobrainHelper.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                LogUtil.d(TAG, "configLoad");
                MobrainHelper.unregisterConfigCallback(this);
                loadNativeAds(getCount());
            }
        });
    }

    private void loadNativeAds(int count) {
        boolean isMuted = getAdConfig().isMuted();
        LogUtil.d(TAG, "AdConfig muted: " + isMuted);
        MobrainAppDownloadConfig downloadConfig =
                getNetworkConfigOrGlobal(MobrainAppDownloadConfig.class);
        LogUtil.d(TAG, downloadConfig != null ? "Has MobrainAppDownloadConfig" : "Don't Has MobrainAppDownloadConfig");
        // Without a download config the request uses download type 0.
        int downloadType = downloadConfig != null ? downloadConfig.getAppDownloadType() : 0;
        LogUtil.d(TAG, "downloadType : " + downloadType);

        GMAdSlotNative.Builder builder = new GMAdSlotNative.Builder()
                .setMuted(isMuted)
                .setGMAdSlotBaiduOption(MobrainHelper.createBaiduFeedListAdSlot())
                .setGMAdSlotGDTOption(MobrainHelper.createGDTFeedListAdSlot(isMuted))
                .setAdStyleType(isExpressMode ? 1 : 2)
                .setDownloadType(downloadType)
                .setAdCount(count);
        if (isExpressMode) {
            // Express requests carry the configured size in dp, the same size createExpressView
            // later scales the rendered view to.
            AdSize adSize = getAdConfig().getExpressAdSizeOrDefault();
            LogUtil.d(TAG, "AdConfig AdSize: " + adSize);
            builder.setImageAdSize(adSize.getWidth(), adSize.getHeight()); // dp
        } else {
            // Native requests use a fixed 640 by 320 image size, since the app lays the assets out
            // itself.
            builder.setImageAdSize(640, 320);
        }

        unifiedNativeAd.loadAd(builder.build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                logAdLoadInfo();
                // A null or empty batch is reported as a load failure, so no render or onAdLoaded
                // follows.
                if (ads == null || ads.isEmpty()) {
                    getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                            .appendError("onFeedAdLoad but List<TTNativeAd> is null or empty"));
                    return;
                }

                LogUtil.d(TAG, "onFeedAdLoad, count: " + ads.size());
                // The first ad decides the path for the whole batch; the list is assumed not to
                // mix express and native ads.
                boolean isExpressAd = ads.get(0).isExpressAd();
                if (isExpressAd) {
                    // Set before any render starts, so a render callback that arrives during the
                    // loop still compares against the full batch size.
                    expectedRenderCount = ads.size();
                    LogUtil.d(TAG, "wait " + expectedRenderCount + " TTNativeExpressAd rendering...");
                    for (final GMNativeAd ad : ads) {
                        renderExpressAd(ad);
                    }
                } else {
                    // Native ads need no rendering, so the listener is told at once.
                    nativeAds.addAll(ads);
                    getFeedAdListener().onAdLoaded();
                }
            }

            @Override
            public void onAdLoadedFail(com.bytedance.msdk.api.AdError error) {
                logAdLoadInfo();
                LogUtil.e(TAG, "onAdFailedToLoad, " + MobrainHelper.getAdErrorDesc(error));
                getFeedAdListener().onAdFailedToLoad(MobrainHelper.getAdError(error));
            }

            private void logAdLoadInfo() {
                LogUtil.e(TAG, "Failed AdLoadInfoList: " + unifiedNativeAd.getAdLoadInfoList().toString());
            }
        });
    }

    private void updateSecondaryLineItem(GMNativeAd ad) {
        // Reports the network platform id, network slot id and pre-eCPM of the shown ad as the
        // secondary line item; called only from the impression paths.
        setSecondaryLineItem(MobrainHelper.generateSecondaryLineItem(TAG,
                ad.getAdNetworkPlatformId(), ad.getAdNetworkRitId(), ad.getPreEcpm()));
    }

    /**
     * Attaches render and interaction callbacks to one express ad and starts its rendering; the
     * outcome feeds notifyRenderFinished.
     */
    private void renderExpressAd(final GMNativeAd ad) {
        ad.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onRenderSuccess(float width, float height) {
                LogUtil.d(TAG, "onRenderSuccess: " + width + "*" + height);
                // Success and failure both increment the counter, so the batch always reaches
                // expectedRenderCount once every ad has answered.
                renderedCount++;
                if (ad.getExpressView() != null) {
                    // The size is stored only when width is not -1 and height is not -2; otherwise
                    // the ad is still kept but shown with wrap-content height.
                    if (width != -1.0F && height != -2.0F) {
                        expressAdSizes.put(ad, new AdSize(width, height));
                    }
                    // An ad whose render succeeded but returned no express view is counted as
                    // finished yet never offered as a feed.
                    nativeAds.add(ad);
                }
                notifyRenderFinished();

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtil.e(TAG, "onRenderFail, code: " + code + ", message: " + msg);
                renderedCount++;
                notifyRenderFinished();
            }

            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                // Resolves the Feed through the list filled by getFeedList, so clicks map to the
                // wrapper the app received.
                getFeedAdListener().onAdClicked(Feed.findFeed(ad, feeds));
            }
        });

        // Called after the listener is set, so no render callback can be missed.
        ad.render();
    }

    /**
     * Reports the batch only after the last render callback: with three ads where one fails,
     * counts go 1, 2, 3 and at 3 onAdLoaded fires with two kept ads; if all three fail the load
     * fails instead.
     */
    private void notifyRenderFinished() {
        if (renderedCount == expectedRenderCount) {
            if (nativeAds.size() > 0) {
                LogUtil.d(TAG, "render finish");
                getFeedAdListener().onAdLoaded();
            } else {
                getFeedAdListener().onAdFailedToLoad(AdError.INTERNAL_ERROR()
                        .appendError("All TTNativeExpressAd Render Failed"));
            }
        } else {
            LogUtil.d(TAG, "wait " + (expectedRenderCount - renderedCount) + " TTNativeExpressAd rendering...");
        }
    }

    @Override
    public FeedType getFeedType(Object nativeAd) {
        return getFeedType((GMNativeAd) nativeAd);
    }

    /**
     * Express ads always map to UNKNOWN because the SDK draws them; native ads are classified by
     * their image mode through the helper.
     */
    public FeedType getFeedType(GMNativeAd nativeAd) {
        if (nativeAd.isExpressAd()){
            return FeedType.UNKNOWN;
        }
        int imgMode = nativeAd.getAdImageMode();
        return MobrainFeedListHelper.getFeedType(imgMode);
    }

    @Override
    protected FeedData getFeedData(Object nativeAd) {
        return buildFeedData((GMNativeAd) nativeAd);
    }

    /**
     * Builds the descriptive data for one ad: a null ad yields an empty FeedData, an express ad
     * only gets ad mode 1, and a native ad gets its content filled by the helper. Both kinds then
     * take their interaction type from the fetched track info when that info and its base ad info
     * exist.
     */
    protected FeedData buildFeedData(GMNativeAd nativeAd) {
        FeedData feedData = new FeedData();
        if (nativeAd != null) {
            if (nativeAd.isExpressAd()){
                LogUtil.d(TAG, "getAdNetworkPlatformId(): " + nativeAd.getAdNetworkPlatformId());
                LogUtil.d(TAG, "getSdkNumType: " + nativeAd.getSdkNumType());
                feedData.setAdMode(1);
            } else {
                MobrainFeedListHelper.fillAdContentInfo(feedData, nativeAd, 0);
            }

            TrackInfo trackInfo = MBFeedListFetcher.fetch(context, nativeAd);
            if (trackInfo != null) {
                BaseAdInfo baseAdInfo = trackInfo.getBaseAdInfo();
                if (baseAdInfo != null) {
                    LogUtil.d(TAG, "InteractionType: " + baseAdInfo.getInteractionType() + ", ClickUrl: " + baseAdInfo.getClickUrl());
                    feedData.setInteractionType(baseAdInfo.getInteractionType());
                }
            }
        }
        return feedData;
    }

    @Override
    public List<Feed<GMNativeAd>> getFeedList() {
        List<Feed<GMNativeAd>> feedList = new ArrayList<Feed<GMNativeAd>>();
        for (GMNativeAd nativeAd : nativeAds) {
            feedList.add(new Feed<GMNativeAd>(this, nativeAd));
        }
        this.feeds.addAll(feedList);
        return feedList;
    }

    @Override
    protected View getView(Object nativeAd, FeedType feedType, NativeAdLayout nativeAdLayout) {
        return createAdView((GMNativeAd) nativeAd, feedType, nativeAdLayout);
    }

    /**
     * For video feeds a video listener is attached that only logs playback events; the view itself
     * is then built by the express or native path according to the ad, not the requested feed
     * type.
     */
    protected View createAdView(final GMNativeAd nativeAd, FeedType feedType,
                               NativeAdLayout nativeAdLayout) {
        if (feedType == FeedType.VIDEO) {
            nativeAd.setVideoListener(new GMVideoListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.d(TAG, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoResume() {
                    LogUtil.d(TAG, "onVideoResume");
                }

                @Override
                public void onVideoCompleted() {
                    LogUtil.d(TAG, "onVideoCompleted");
                }

                @Override
                public void onVideoError(com.bytedance.msdk.api.AdError adError) {
                    LogUtil.e(TAG, "onVideoError, " + MobrainHelper.getAdErrorDesc(adError));
                }
            });
        }
        return nativeAd.isExpressAd() ?
                createExpressView(nativeAd, feedType, nativeAdLayout) :
                createNativeView(nativeAd, feedType, nativeAdLayout);
    }

    private View createExpressView(final GMNativeAd nativeAd, FeedType feedType,
                                  NativeAdLayout nativeAdLayout) {
        // Dislike wiring is attempted only for ads that offer a dislike option.
        if (nativeAd.hasDislike()) {
            MobrainExpressFeedListConfig config =
                    getNetworkConfigOrGlobal(MobrainExpressFeedListConfig.class);
            LogUtil.d(TAG, config != null ? "Has MobrainExpressFeedListConfig" :
                    "Don't has MobrainExpressFeedListConfig");
            if (config != null) {
                removeAdAfterClickDislike = config.isRemoveAdAfterClickDislike();
                LogUtil.d(TAG, "RemoveAdAfterClickDislike: " + removeAdAfterClickDislike);
            }

            // The dislike callback needs an Activity, so it is set only when removal after dislike
            // is enabled and this instance was created with an Activity context.
            if (MobrainHelper.isRemoveAdAfterClickDislike(removeAdAfterClickDislike)
                    && (context instanceof Activity)) {
                LogUtil.d(TAG, "RemoveAdAfterClickDislike && Activity Context, setDislikeCallback");
                nativeAd.setDislikeCallback((Activity) context, new GMDislikeCallback() {
                    @Override
                    public void onShow() {
                        LogUtil.d(TAG, "onShow");
                    }

                    @Override
                    public void onSelected(int position, String value) {
                        LogUtil.d(TAG, "TTDislikeCallback onSelected, index: " +
                                position + ", value: " + value);
                        // The container may already be collected; it is hidden only if still
                        // alive, while onAdClosed is reported in either case.
                        WeakReference<TTNativeAdView> weakReference = adViews.get(nativeAd);
                        if (weakReference != null) {
                            TTNativeAdView nativeAdView = weakReference.get();
                            if (nativeAdView != null) {
                                nativeAdView.setVisibility(View.GONE);
                            }
                        }
                        getFeedAdListener().onAdClosed(Feed.findFeed(nativeAd, feeds));
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.d(TAG, "TTDislikeCallback onCancel");

                    }

                    @Override
                    public void onRefuse() {
                        LogUtil.d(TAG, "TTDislikeCallback onRefuse");
                    }
                });
            } else {
                LogUtil.d(TAG, "Not RemoveAdAfterClickDislike || Not Activity Context, can't setDislikeCallback");
            }
        }

        // Views are created with the application context taken from the layout's root view.
        Context appContext = nativeAdLayout.getRootLayout().getContext().getApplicationContext();
        AdSize expectedSize = getAdConfig().getExpressAdSizeOrDefault();
        LogUtil.d(TAG, "AdConfig ExpressAdSize: " + expectedSize);

        FrameLayout.LayoutParams layoutParams;
        AdSize realSize = expressAdSizes.get(nativeAd);
        int expectedWidthPx = expectedSize.getWidthPx(appContext);
        // Without a stored rendered size, the configured width is used and the height is left to
        // the creative.
        if (realSize == null) {
            LogUtil.d(TAG, "Rendered ExpressAdSize is null, use Config AdSize width: " +
                    expectedSize.getWidth() + "*WRAP_CONTENT");
            layoutParams = new FrameLayout.LayoutParams(expectedWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Height keeps the rendered aspect ratio at the configured width: with a width of 1080
            // px and a rendered size of 600 by 300, the height is 1080 * 300 / 600 = 540 px.
            // Multiplying first limits truncation from the integer division.
            layoutParams = new FrameLayout.LayoutParams(expectedWidthPx, expectedWidthPx
                    * realSize.getHeight() / realSize.getWidth());
            LogUtil.d(TAG, "Rendered ExpressAdSize is: " + realSize + ", resize to Config AdSize: "
                    + expectedSize.getWidth() + "*" + ScreenUtil.px2dp(appContext, layoutParams.height));
        }

        TTNativeAdView adView = new TTNativeAdView(appContext);
        View expressView = nativeAd.getExpressView();
        // A view can belong to only one parent, so the express view is detached from any earlier
        // container before being added here; otherwise addView throws.
        ViewUtil.removeFromParent(expressView);
        adView.addView(expressView, layoutParams);
        // The outer container takes the same dimensions, so a WRAP_CONTENT height stays
        // WRAP_CONTENT.
        adView.setLayoutParams(new ViewGroup.LayoutParams(layoutParams.width, layoutParams.height));

        // Express impressions come from this visibility tracker, not from the SDK's onAdShow,
        // which only logs; the secondary line item and onAdShown are reported here.
        InteractionTracker impressionTracker = new InteractionTracker();
        impressionTracker.trackImpression(adView, new SimpleImpressionListener() {
            @Override
            public void onImpression() {
                LogUtil.d(TAG, "onImpression");
                updateSecondaryLineItem(nativeAd);

                Feed feed = Feed.findFeed(nativeAd, feeds);
                feed.setMRErrorMsg(nativeAd.getTitle() + ", " + nativeAd.getDescription());
                getFeedAdListener().onAdShown(feed);
            }
        });
        // Recorded after building so the dislike callback can later hide this container.
        adViews.put(nativeAd, new WeakReference<TTNativeAdView>(adView));
        return adView;
    }

    private View createNativeView(final GMNativeAd nativeAd, FeedType feedType,
                                 NativeAdLayout nativeAdLayout) {

        // Fills the app's layout with the ad's text assets before the SDK binds the same view ids
        // below.
        nativeAdLayout.setTitle(nativeAd.getTitle());
        nativeAdLayout.setBody(nativeAd.getDescription());
        nativeAdLayout.setAdvertiser(nativeAd.getSource());
        String ctaText = nativeAd.getActionText();
        if (TextUtils.isEmpty(ctaText)) {
            // When the ad has no action text, a fallback label is chosen by whether isDownloadAd
            // treats the ad as a download.
            ctaText = isDownloadAd(nativeAd) ? "打开应用" : "立即查看";
        }
        nativeAdLayout.setCallToAction(ctaText);
        Context appContext = nativeAdLayout.getRootLayout().getContext().getApplicationContext();

        // -1 marks an id that was not found, so the binder below skips that asset.
        int videodID = -1;
        int imageID = -1;
        if (nativeAdLayout.hasMediaViewLayout()) {
            // Video feeds get a new media view with a generated id, grouped images fill the image
            // list, and every other feed type shows the single main image.
            switch (feedType) {
                case VIDEO:
                    TTMediaView mediaView = new TTMediaView(appContext);
                    mediaView.setId(ViewUtil.generateViewIdCompat());
                    videodID = mediaView.getId();
                    nativeAdLayout.setMediaView(mediaView);
                    break;
                case GROUP_IMAGE:
                    nativeAdLayout.setMediaGroupImageList(nativeAd.getImageList());
                    break;
                default:
                    nativeAdLayout.setMedia(nativeAd.getImageUrl());
                    break;
            }

            // the media child only binds as main image when it had no id of its own
            if (feedType != FeedType.VIDEO && nativeAdLayout.getMediaViewLayout().getChildCount() > 0) {
                View mainImageView = nativeAdLayout.getMediaViewLayout().getChildAt(0);
                if (mainImageView.getId() == View.NO_ID) {
                    mainImageView.setId(ViewUtil.generateViewIdCompat());
                    imageID = mainImageView.getId();
                }
            }
        }

        int iconID = -1;
        if (nativeAdLayout.hasIconLayout()) {
            nativeAdLayout.setIcon(nativeAd.getIconUrl());

            // Unlike the main image, the icon id is bound whether the child already had one or one
            // was just generated.
            if (nativeAdLayout.getIconLayout().getChildCount() > 0) {
                View childView = nativeAdLayout.getIconLayout().getChildAt(0);
                if (childView != null) {
                    if (childView.getId() == View.NO_ID) {
                        View iconView = nativeAdLayout.getIconLayout().getChildAt(0);
                        iconView.setId(ViewUtil.generateViewIdCompat());
                    }
                    iconID = childView.getId();
                }
            }
        }

        nativeAdLayout.setRating(nativeAd.getStarRating());

        // For native ads the SDK's own show callback counts as the impression, and it also updates
        // the secondary line item.
        nativeAd.setNativeAdListener(new GMNativeAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.d(TAG, "onAdShow");
                updateSecondaryLineItem(nativeAd);

                Feed feed = Feed.findFeed(nativeAd, feeds);
                feed.setMRErrorMsg(nativeAd.getTitle() + ", " + nativeAd.getDescription());
                getFeedAdListener().onAdShown(feed);
            }

            @Override
            public void onAdClick() {
                LogUtil.d(TAG, "onAdClick");
                getFeedAdListener().onAdClicked(Feed.findFeed(nativeAd, feeds));
            }
        });

        GMViewBinder.Builder builder = new GMViewBinder
                .Builder(nativeAdLayout.getLayoutId())
                .titleId(nativeAdLayout.getTitleId())
                .descriptionTextId(nativeAdLayout.getBodyId())
                .callToActionId(nativeAdLayout.getCallToActionId())
                .sourceId(nativeAdLayout.getAdvertiserId())
                .logoLayoutId(nativeAdLayout.getAdChoicesLayoutId());

        // A video media id takes precedence; the main image id is bound only when no video view
        // was created.
        if (videodID != -1) {
            builder.mediaViewIdId(videodID);
        } else if (imageID != -1) {
            builder.mainImageId(imageID);
        }

        if (iconID != -1) {
            builder.iconImageId(iconID);
        }

        TTNativeAdView nativeAdView = new TTNativeAdView(appContext);
        nativeAdView.addView(nativeAdLayout.getRootLayout());

        // The same interactive views are registered both as clickable and as creative views.
        List<View> cliclableViews = nativeAdLayout.getInteractiveViewList();
        List<View> creativeViews = cliclableViews;

        // Registration binds the root layout, wrapped in the SDK view, to the ad so the SDK can
        // track clicks and impressions on it.
        nativeAd.registerView(nativeAdView, cliclableViews, creativeViews, builder.build());

        return nativeAdView;
    }

    private boolean isDownloadAd(GMNativeAd nativeAd) {
        // Only interaction type 4 counts as a download ad here; it only changes the fallback
        // call-to-action text.
        return nativeAd.getInteractionType() == 4;
    }

    @Override
    public Object getNetworkAd() {
        // Returns the live list of kept ads, not a copy.
        return nativeAds;
    }

    @Override
    public String getMediationVersion() {
        return "3.0.1.1.3";
    }

    @Override
    protected void destroy() {
        // Only the SDK loader is released; the kept ads, feeds and view maps are left as they are.
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
    }
}
