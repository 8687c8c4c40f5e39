/*
 * Runs one ad unit's load on behalf of the concrete loaders, which decide in doLoad which line
 * items to try. startLoading clears the last run's state and posts message 4096 to a main-thread
 * handler. Each adapter result, whether a load or a header bid, comes back through the listener
 * methods here. It is recorded in failedLineItemIds or in the line item's eCPM, and loadNext is
 * posted so doLoad runs again while the run is started and not yet answered. notifyReadyAd and
 * notifyFailed end the run: whichever comes first answers the listener, and later calls are
 * ignored until the next startLoading. Adapters are made through the AdCreator once per line item
 * code and are kept across runs.
 */
package com.tornerel.ads.core.internal.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.listener.AdUnitListener;
import com.tornerel.ads.core.internal.listener.InnerRewardListener;
import com.tornerel.ads.core.internal.listener.LoadListener;
import com.tornerel.ads.core.internal.rewardedvideo.AdAdapter;
import com.tornerel.ads.core.internal.rewardedvideo.AdStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The loaders' shared machinery: the ad unit's line items (filtered, sorted), their adapters (made once by the
 * AdCreator), the load message 4096 that runs doLoad(), and the ad unit's result (told once per startLoading, tracked
 * as 2000/2001). The loader is its adapters' inner listener: it hears their results and passes the shown ad's events
 * on to the ad unit listener.
 */
public abstract class AbstractLoader<T extends AdAdapter> extends BaseLoader<T> implements InnerRewardListener {
    protected String TAG;
    /**
     * Taken from the load mode's parallel count each time the config is set.
     */
    protected int maxCount;
    protected List<AdConfigExtra> mLineItems = new ArrayList<>();
    /**
     * Guards mLineItems, which setAdUnitConfig replaces and header bidding results re-sort while
     * getReadyAd and hasAllFailed walk through it.
     */
    protected final Object mLineItemLock = new Object();
    protected Set<String> checkedLineItemIds = new HashSet<>();
    protected Set<String> failedLineItemIds = new HashSet<>();
    protected boolean hasStartedLoad;
    protected AdUnitConfig adUnitConfig;
    /**
     * Holds one adapter per line item code and is kept across runs; resetState doesn't clear it.
     */
    protected Map<String, T> adsByLineItemId = new ConcurrentHashMap<>();
    protected LoadListener mLoadListener;
    protected AdUnitListener mAdUnitListener;
    /**
     * Bound to the main looper, so doLoad always runs on the main thread, whatever thread called
     * startLoading.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4096) {
                doLoad();
            }
        }
    };

    private final LineItemFilter lineItemFilter;
    private final AdCreator<T> adCreator;
    private boolean hasNotified;
    private long loadStartTime;
    // after a line item's result, a started waterfall goes on
    private final Runnable loadNext = new Runnable() {
        @Override
        public void run() {
            // A result that arrives after the run was answered, or while hasStartedLoad is false,
            // is still recorded but does not trigger doLoad.
            if (hasStartedLoad && !hasNotified) {
                doLoad();
            }
        }
    };

    public AbstractLoader(AdUnitConfig adUnitConfig, LineItemFilter lineItemFilter, AdCreator<T> adCreator) {
        // The filter must be assigned before setAdUnitConfig is called, because that method uses
        // it.
        this.lineItemFilter = lineItemFilter;
        this.adCreator = adCreator;
        setAdUnitConfig(adUnitConfig);
    }

    protected abstract void doLoad();

    @Override
    public void setAdUnitConfig(AdUnitConfig adUnitConfig) {
        this.adUnitConfig = adUnitConfig;
        TAG = getClass().getSimpleName() + "-" + adUnitConfig.getShortId();
        synchronized (mLineItemLock) {
            // The line items are sorted by AdConfigExtra's own ordering, and getReadyAd returns
            // the first ready one in that order.
            mLineItems = adUnitConfig.filterLineItems(lineItemFilter);
            Collections.sort(mLineItems);
        }
        maxCount = adUnitConfig.getLoadMode().getParallelCount();
    }

    @Override
    public void setLoadListener(LoadListener loadListener) {
        mLoadListener = loadListener;
    }

    @Override
    public void setAdUnitListener(AdUnitListener adUnitListener) {
        mAdUnitListener = adUnitListener;
    }

    @Override
    public void startLoading() {
        // Cancels any pending 4096 message and loadNext left from the last run and clears its
        // checked and failed sets, so stale results can't advance this run.
        resetState();
        loadStartTime = System.currentTimeMillis();
        adUnitConfig.generateRequestId();
        LogUtil.d(TAG, "Start Loading, LineItem Count: " + mLineItems.size());
        TorneRelAdsTracker.getInstance().trackAdUnitRequest(adUnitConfig);
        // doLoad runs later on the main thread, not inside this call.
        handler.sendEmptyMessage(4096);
    }

    void notifyReadyAd(String lineItemId) {
        // Only the first success or failure after each startLoading reaches a listener.
        if (hasNotified) return;
        hasNotified = true;
        handler.removeMessages(4096);
        AdConfigExtra lineItem = findLineItemById(lineItemId);
        LogUtil.d(TAG, "***** Notify AdUnit Load Success ***** LineItem: " + (lineItem != null ? lineItem.toLogString() : lineItemId));
        // Only one listener is told: the load listener when it is set, otherwise the ad unit
        // listener.
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(lineItemId);
        } else if (mAdUnitListener != null) {
            mAdUnitListener.onAdLoaded(lineItemId);
        }
        // The tracked load time runs from startLoading to now; a start at 10000 ms and a success
        // at 10750 ms tracks 750.
        T ad = adsByLineItemId.get(lineItemId);
        TorneRelAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem()
                .setAdUnit(adUnitConfig)
                .setLineItem(lineItem)
                .setSecondaryLineItem(ad == null ? null : ad.getSecondaryLineItem())
                .setLoadSpentTime(System.currentTimeMillis() - loadStartTime));
    }

    void notifyFailed(AdError error) {
        if (hasNotified) return;
        hasNotified = true;
        handler.removeMessages(4096);
        // Before it is logged and passed on, the error is marked as ad-unit level and given the
        // time since startLoading.
        error.setIsAdUnitLevelError(true, adUnitConfig).setAdUnitFailedSpentTime(System.currentTimeMillis() - loadStartTime);
        LogUtil.e(TAG, "***** Notify AdUnit Load Failed ***** " + error);
        if (mLoadListener != null) {
            // A failure has no winning line item, so the empty string is passed as the id.
            mLoadListener.onAdFailedToLoad("", error);
        } else if (mAdUnitListener != null) {
            mAdUnitListener.onAdFailedToLoad("", error);
        }
        TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnitConfig, error);
    }

    boolean hasAllFailed() {
        synchronized (mLineItemLock) {
            // Gives true only when every line item's code is in the failed set; line items A and B
            // with only A failed give false, and an empty line item list gives true.
            for (AdConfigExtra lineItem : mLineItems) {
                if (!failedLineItemIds.contains(lineItem.getCode())) return false;
            }
        }
        return true;
    }

    int getLoadingCount() {
        // Builds a new list of the loading adapters on each call.
        return getLoadingAds().size();
    }

    boolean hasLoadingAd() {
        return getLoadingCount() > 0;
    }

    boolean isReady(AdConfigExtra lineItem) {
        T ad = adsByLineItemId.get(lineItem.getCode());
        return ad != null && ad.innerIsReady();
    }

    void prepareLineItem(AdConfigExtra lineItem) {
        LogUtil.d(TAG, "Prepare LineItem: " + lineItem.toLogString());
    }

    void prepareLoading() {
        LogUtil.d(TAG, "Prepare Loading, Loading Count: " + getLoadingCount());
    }

    void markLineItemLoaded(AdConfigExtra lineItem) {
        if (lineItem != null) {
            // Taking the code out of the failed set keeps hasAllFailed from counting a line item
            // that has since loaded.
            failedLineItemIds.remove(lineItem.getCode());
        }
    }

    AdCreator.CreateResult<T> createAdResult(AdConfigExtra lineItem) {
        T ad = adsByLineItemId.get(lineItem.getCode());
        // A cached adapter is reused, so each line item gets exactly one adapter and one inner
        // listener.
        if (ad != null) {
            AdCreator.CreateResult<T> result = new AdCreator.CreateResult<>();
            result.adapter = ad;
            return result;
        }
        AdCreator.CreateResult<T> result = adCreator.create(lineItem);
        if (result.adapter != null) {
            // The loader becomes the adapter's inner listener before the adapter is cached, so the
            // adapter's results come back here.
            result.adapter.setInnerAdListener(this);
            adsByLineItemId.put(lineItem.getCode(), result.adapter);
        } else if (result.error == null) {
            result.error = AdError.INTERNAL_ERROR().innerMessage("Create Adapter Failed");
        }
        return result;
    }

    String getLineItemRequestId(T ad) {
        return ad.getLineItemRequestId();
    }

    String getAdUnitRequestId(T ad) {
        // The ad argument is not used; every adapter of this loader shares the ad unit's current
        // request id.
        return adUnitConfig.getRequestId();
    }

    AdConfigExtra findLineItemById(String lineItemId) {
        return adUnitConfig.findLineItem(lineItemId);
    }

    @Override
    public boolean isAllFailed() {
        return hasAllFailed();
    }

    @Override
    public T createAd(AdConfigExtra lineItem) {
        return createAdResult(lineItem).adapter;
    }

    @Override
    public T getReadyAd() {
        synchronized (mLineItemLock) {
            for (AdConfigExtra lineItem : mLineItems) {
                // Walks the line items in sorted order and returns the first ready adapter, or
                // null when none is ready.
                if (isReady(lineItem)) return adsByLineItemId.get(lineItem.getCode());
            }
        }
        return null;
    }

    @Override
    public List<T> getLoadingAds() {
        List<T> loadingAds = new ArrayList<>();
        // Not under mLineItemLock; the concurrent map allows this iteration while adapters are
        // being added.
        for (T ad : adsByLineItemId.values()) {
            if (ad.getStatus().isLoading()) loadingAds.add(ad);
        }
        return loadingAds;
    }

    @Override
    public List<T> getAllAds() {
        return new ArrayList<>(adsByLineItemId.values());
    }

    @Override
    public void resetState() {
        // Adapters and line items stay in place; only the run's state and pending messages are
        // dropped.
        handler.removeMessages(4096);
        handler.removeCallbacks(loadNext);
        checkedLineItemIds.clear();
        failedLineItemIds.clear();
        hasStartedLoad = false;
        hasNotified = false;
    }

    public void onHeaderBiddingSuccess(String lineItemId, HeaderBiddingResponse response) {
        AdConfigExtra lineItem = findLineItemById(lineItemId);
        if (lineItem != null && response != null) {
            // The new eCPM is applied and the list re-sorted under the lock, so the next doLoad
            // and getReadyAd see the new order.
            lineItem.updateEcpm((float) response.getECPM());
            synchronized (mLineItemLock) {
                Collections.sort(mLineItems);
            }
        }
        LogUtil.d(TAG, "HeaderBidding Success: " + lineItemId);
        // Posted rather than run directly, so doLoad runs after this callback returns; a bid for
        // an unknown line item, or one with no response, still lets the run go on.
        handler.post(loadNext);
    }

    public void onHeaderBiddingFailed(String lineItemId, AdError error) {
        LogUtil.d(TAG, "HeaderBidding Failed: " + lineItemId + ", " + error);
        // A failed bid counts as a failed line item for hasAllFailed.
        failedLineItemIds.add(lineItemId);
        handler.post(loadNext);
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        LogUtil.d(TAG, "LineItem Loaded: " + lineItemId);
        // A loaded line item doesn't end the run here; doLoad, run through loadNext, decides
        // whether to notify.
        handler.post(loadNext);
    }

    @Override
    public void onAdFailedToLoad(String lineItemId, AdError error) {
        LogUtil.d(TAG, "LineItem Load Failed: " + lineItemId + ", " + error);
        failedLineItemIds.add(lineItemId);
        handler.post(loadNext);
    }

    @Override
    public void onAdShown(String lineItemId) {
        T ad = adsByLineItemId.get(lineItemId);
        AdStatus status = ad != null ? ad.getStatus() : null;
        // The show delay is startTime minus callShowTime, or 0 when no call-show time was set; a
        // startTime of 5000 and a callShowTime of 4200 give 800.
        long showSpentTime = status != null && status.getCallShowTime() > 0 ? status.getStartTime() - status.getCallShowTime() : 0;
        onAdShown(lineItemId, adUnitConfig.getId(), null, showSpentTime, ad != null ? ad.getSecondaryLineItem() : null, null);
    }

    /**
     * Tracks the impression (3005) and tells the ad unit listener.
     */
    void onAdShown(String lineItemId, String adUnitId, Feed feed, long showSpentTime,
                   SecondaryLineItem secondaryLineItem, AdContentInfo rtbAdContentInfo) {
        T ad = adsByLineItemId.get(lineItemId);
        // The ad unit request id used here is the loader's current one, not one saved when the ad
        // loaded.
        TorneRelAdsTracker.getInstance().trackAdShown(InnerTrackItem.create()
                .setLineItem(findLineItemById(lineItemId))
                .setLineItemRequestId(ad != null ? ad.getLineItemRequestId() : null)
                .setAdUnitRequestId(adUnitConfig.getRequestId())
                .setSecondaryLineItem(secondaryLineItem)
                .setAdContentInfo(rtbAdContentInfo)
                .setDuration((int) showSpentTime));
        if (mAdUnitListener != null) mAdUnitListener.onAdShown(lineItemId);
    }

    @Override
    public void onAdClicked(String lineItemId) {
        // Clicks and closes are passed on without being tracked here.
        if (mAdUnitListener != null) mAdUnitListener.onAdClicked(lineItemId);
    }

    @Override
    public void onAdClosed(String lineItemId) {
        if (mAdUnitListener != null) mAdUnitListener.onAdClosed(lineItemId);
    }

    @Override
    public void onVideoStarted(String lineItemId) {
        // Reward events reach the ad unit listener only when it is an InnerRewardListener;
        // otherwise they are dropped.
        if (mAdUnitListener instanceof InnerRewardListener) ((InnerRewardListener) mAdUnitListener).onVideoStarted(lineItemId);
    }

    @Override
    public void onVideoCompleted(String lineItemId) {
        if (mAdUnitListener instanceof InnerRewardListener) ((InnerRewardListener) mAdUnitListener).onVideoCompleted(lineItemId);
    }

    @Override
    public void onRewarded(String lineItemId, RewardedVideoAd.RewardItem rewardItem) {
        if (mAdUnitListener instanceof InnerRewardListener) ((InnerRewardListener) mAdUnitListener).onRewarded(lineItemId, rewardItem);
    }

    @Override
    public void onRewardFailed(String lineItemId) {
        if (mAdUnitListener instanceof InnerRewardListener) ((InnerRewardListener) mAdUnitListener).onRewardFailed(lineItemId);
    }
}
