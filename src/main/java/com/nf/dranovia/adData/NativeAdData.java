/*
 * Wraps an SDK feed list of express native ads sized to the full screen width and 35% of the
 * screen height, both in dp. showAd resets status and, when a feed is loaded, inflates a
 * background layout once, adds it to CommonBaseManger's MainViewGroup and places the first feed's
 * view in its nativebg frame. hideAd removes that background on the UI thread, stamps the end
 * time, reports a close and reloads. bgView links show and hide: non-null means the container is
 * attached.
 */
package com.nf.dranovia.adData;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nf.dranovia.AdManager;
import com.nf.dranovia.CommonBaseManger;
import com.nf.dranovia.LogsManager;
import com.nf.dranovia.callData.CallData;
import com.nf.dranovia.lib.R;
import com.nf.notification.NFNotification;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.ScreenUtil;

import java.util.List;

public class NativeAdData extends AdData {

    FeedList mFeedList;

    /**
     * Ad size in dp; h is later converted to pixels for the ad view's height.
     */
    public int w;
    public int h;

    /**
     * Container inflated by showMixViewAd and removed by hideAd; null means none is attached.
     */
    View bgView;

    String clickKey;

    @Override
    public void init(String adUnitId, Activity activity, int adType) {
        super.init(adUnitId, activity, adType);

        mFeedList = new FeedList(activity);
        mFeedList.setAdUnitId(adUnitId);
        mFeedList.setADListener(new FeedAdListener() {

            @Override
            public void onAdLoaded(ILineItem iLineItem) {
                LogsManager.LogD("NativeAd onAdLoaded: " + iLineItem.getName());
            }

            @Override
            public void onAdShown(ILineItem iLineItem, Feed feed) {
                LogsManager.LogD("NativeAd onAdShown: " + iLineItem.getName() + getFeedDesc(feed));
            }

            @Override
            public void onAdClicked(ILineItem iLineItem, Feed feed) {
                LogsManager.LogD("NativeAd onAdClicked: " + iLineItem.getName() + getFeedDesc(feed));
                mAdStatusData.clickAd = true;
                if(!TextUtils.isEmpty(clickKey)){
                    NFNotification.Push("TalkingData_OnEvent", "", clickKey);
                }
            }

            @Override
            public void onAdClosed(ILineItem iLineItem, Feed feed) {
                LogsManager.LogD("NativeAd onAdClosed: " + iLineItem.getName() + getFeedDesc(feed));
                // A close from the feed reports to AdManager and reloads but leaves bgView
                // attached.
                AdManager.getInstance().onAdClosed(mAdType, "");
                reloadAd();
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                LogsManager.LogE("NativeAd onAdFailedToLoad: " + adError);
            }

            private String getFeedDesc(Feed feed) {
                if (feed != null) {
                    return ", " + "Feed Title: " + feed.getFeedData().getTitle() + ", Body: " + feed.getFeedData().getBody();
                } else {
                    return ", Feed is null";
                }
            }
        });

        // Example: a 360 x 800 dp screen gives w = 360 and h = (int)(800 * 0.35) = 280, with the
        // cast truncating any fraction.
        w = ScreenUtil.getScreenWidthDp(activity);
        h = (int) (ScreenUtil.getScreenHeightDp(activity) * .35);

        // Set before loadAd below, so the request carries this size.
        mFeedList.setExpressAdSize(new AdSize(w, h));

        mFeedList.loadAd();
    }

    public boolean isReady() {
        if (mFeedList == null) {
            return false;
        }
        return mFeedList.isReady();
    }

    public void reloadAd() {
        if (isReady()) {
            return;
        }
        mFeedList.loadAd();
    }

    public void showAd(CallData callData) {
        LogsManager.LogD("播放 信息流");
        mAdStatusData.init();
        mAdStatusData.callBackName = callData.callBackName;
        clickKey = callData.clickKey;

        if (isReady()) {
            LogsManager.LogD("能显示 信息流");
            mAdStatusData.adStatus = 1;
            mAdStatusData.startShowTime = System.currentTimeMillis();
            showMixViewAd(callData.sceneId);
        } else {
            LogsManager.LogD("不能显示 信息流");
            AdManager.getInstance().onAdClosed(mAdType, "");
            reloadAd();
        }
    }

    /**
     * Does nothing when no container is attached; the null check runs on the calling thread, while
     * the removal and reset run later on the UI thread.
     */
    public void hideAd() {

        if (bgView != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogsManager.LogD("关闭 信息流");
                    ViewGroup vg = (ViewGroup) bgView.getParent();
                    if (vg != null) {
                        vg.removeView(bgView);
                    }
                    // Clearing bgView makes the next showMixViewAd inflate and attach a fresh
                    // container.
                    bgView = null;
                    mAdStatusData.endShowTime = System.currentTimeMillis();
                    AdManager.getInstance().onAdClosed(mAdType, "");
                    reloadAd();
                }
            });
        }
    }

    /**
     * Any exception during inflation or attaching is caught and logged, so showAd returns normally
     * even when nothing appears, with adStatus already set to 1.
     */
    void showMixViewAd(String sceneId) {
        try {
            if (bgView == null) {
                LogsManager.LogD("bgView is null");
                // Inflated with a null root, so the view has no parent yet and the removal below
                // finds nothing before it is added to MainViewGroup.
                bgView = mActivity.getLayoutInflater().inflate(R.layout.ad_bg_layout, null);
                ViewGroup vg = (ViewGroup) bgView.getParent();
                if (vg != null) {
                    vg.removeView(bgView);
                }
                CommonBaseManger.getInstance().MainViewGroup.addView(bgView);
            }
            final FrameLayout layout = (FrameLayout) bgView.findViewById(R.id.nativebg);

            List<Feed> list = mFeedList.getFeedList();
            // A missing or empty list leaves the container attached but empty, and no close is
            // reported.
            if (list == null || list.size() == 0) {
                LogsManager.LogE("get feed is error");
                return;
            }

            NativeAdLayout nativeAdLayout = NativeAdLayout.getSmallLayout();
            // Only the first feed is displayed; any others in the list are ignored.
            Feed mFeed = list.get(0);
            if (mFeed != null) {
                View adView;
                // A non-empty sceneId selects the scene-aware getView overload.
                if (!TextUtils.isEmpty(sceneId)) {
                    adView = mFeed.getView(sceneId, nativeAdLayout);
                } else {
                    adView = mFeed.getView(nativeAdLayout);
                }
                if (adView != null) {
                    LogsManager.LogD("adView is " + adView);
                    // h is converted from dp to pixels so the view matches the express height
                    // requested in init, while the width fills the frame.
                    int mAdviewHeight = ScreenUtil.dp2px(mActivity, h);
                    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mAdviewHeight));

                    // Detaches the view from any earlier parent first, because addView throws
                    // IllegalStateException for a view that already has one.
                    ViewGroup vg = (ViewGroup) adView.getParent();
                    if (vg != null) {
                        vg.removeView(adView);
                    }
                    layout.addView(adView);
                } else {
                    LogsManager.LogE("adview is null");
                }
            } else {
                LogsManager.LogE("get feed is error");
            }

        } catch (Exception e) {
            LogsManager.LogE(e.getMessage());
        }
    }
}
