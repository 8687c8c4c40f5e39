package com.tornerel.ads.core.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.api.utils.ViewUtil;
import com.tornerel.ads.core.custom.CustomFeedList;
import com.tornerel.ads.core.internal.adcore.BaseAd;
import com.tornerel.ads.core.internal.rewardedvideo.AdBase;

import java.util.List;

/**
 * A view ad of an ad unit's feed list line items, shown for Unity over the Activity's content: showUnity renders the
 * ready feed in the native ad layout (else the small one), sized by the Unity width and height (dp; 0 wraps it) and
 * placed at the Unity position (px from the top left).
 */
public class MixViewAd extends BaseAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float unityWidthDp;
    private float unityHeightDp;
    private int positionX;
    private int positionY;
    private NativeAdLayout nativeAdLayout;
    private FrameLayout container;

    public MixViewAd(Context context) {
        super(context, AdType.Native, AdType.FeedList, AdType.MixView);
    }

    public void setUnityWidthDp(float unityWidthDp) {
        this.unityWidthDp = unityWidthDp;
    }

    public void setUnityHeightDp(float unityHeightDp) {
        this.unityHeightDp = unityHeightDp;
    }

    public void setExpressAdSize(AdSize adSize) {
        mAdConfig.setExpressAdSize(adSize);
    }

    public void setNativeAdLayout(NativeAdLayout nativeAdLayout) {
        this.nativeAdLayout = nativeAdLayout;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setPositionUnity(int x, int y) {
        positionX = x;
        positionY = y;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (container != null) container.setLayoutParams(layoutParams(container.getContext()));
            }
        });
    }

    public void showUnity(final Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                AdBase ad = mLoader != null ? mLoader.getReadyAd() : null;
                if (!(ad instanceof CustomFeedList)) return;
                List<? extends Feed<?>> feeds = ((CustomFeedList<?>) ad).innerGetFeedList();
                if (feeds.isEmpty()) return;
                View view = feeds.get(0).getView(mSceneId, nativeAdLayout != null ? nativeAdLayout
                        : NativeAdLayout.getSmallLayout());
                ViewUtil.removeFromParent(container);
                ViewUtil.removeFromParent(view);
                container = new FrameLayout(activity);
                container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                activity.addContentView(container, layoutParams(activity));
            }
        });
    }

    public void hideUnity() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewUtil.removeFromParent(container);
                container = null;
            }
        });
    }

    private FrameLayout.LayoutParams layoutParams(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                unityWidthDp > 0 ? ScreenUtil.dp2px(context, unityWidthDp) : ViewGroup.LayoutParams.WRAP_CONTENT,
                unityHeightDp > 0 ? ScreenUtil.dp2px(context, unityHeightDp) : ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = positionX;
        params.topMargin = positionY;
        return params;
    }
}
