/*
 * Keeps an ad unit's cache of ready ads topped up through repeated check passes, and answers
 * startLoading either at once from that cache or after waiting up to callLoadWaitTime for an ad to
 * become ready. Each doLoad pass checks background time and the network, sorts line items, runs
 * header bidding, then starts loads until the cache target or the parallel limit is reached, and
 * queues the next check as message 4096 on the inherited handler. Per-line-item error, freeze and
 * no-fill wait times live in three maps. They grow by delayFactor on failures, reset on success,
 * and are copied into each adapter's status before a bid or load. The isReadyAdWaiting flag is
 * guarded by this object's monitor, so only the first of the timeout message, a load pass or
 * onAdLoaded to see it set sends the pending call's notification.
 */
package com.tornerel.ads.core.internal.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.AutoLoadConfig;
import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.listener.HeaderBiddingResponse;
import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.InnerTrackAdUnitItem;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.rewardedvideo.AdAdapter;
import com.tornerel.ads.core.internal.utils.AppStateUtil;
import com.tornerel.ads.core.internal.utils.NetworkUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AutoLoader<T extends AdAdapter> extends AbstractLoader<T> {
    /**
     * Delay between queued checks, and also the minimum gap in doLoad between tracking a unit
     * request and reporting its loaded or failed result.
     */
    private final int checkIntervalMs = 5000; // 检查间隔（毫秒）
    /**
     * How often shouldStopAutoLoad re-reads the app's background state; between reads it reuses
     * the cached isAppInBackground.
     */
    private final int backgroundCheckIntervalMs = 10000; // 后台检查间隔（毫秒）
    private final int defaultWaitTime = 0;

    /**
     * Wait times in ms keyed by line item code. Like the two maps below, this map is filled lazily
     * in doLoad, multiplied by delayFactor in adjustWaitTime, reset by refreshWaitTimes and copied
     * into the adapter status before each use.
     */
    private Map<String, Integer> errorWaitTimes = new HashMap<>(); // LineItem错误等待时间
    private Map<String, Integer> freezeWaitTimes = new HashMap<>(); // LineItem冻结等待时间
    private Map<String, Integer> noFillWaitTimes = new HashMap<>(); // LineItem未填充等待时间
    /**
     * Set by the first loaded or failed notification; after that, unit-level tracking moves to the
     * periodic request/result cycle at the end of doLoad.
     */
    private boolean hasTracked;
    /**
     * True while a new tracked request cycle may begin; cleared when the request is tracked and
     * set again once its result is reported.
     */
    private boolean shouldTrack = true;
    /**
     * Start of the current startLoading call, used for the spent times reported in notifyAdLoaded
     * and notifyAdFailedToLoad.
     */
    private long callStartTime;
    /**
     * True from a startLoading that found no ready ad until one of the three resolving paths
     * clears it.
     */
    private boolean isReadyAdWaiting;
    private AutoLoadConfig autoLoadConfig; // 自动加载配置
    private int cacheCount; // 缓存数量
    private int parallelCount; // 并行加载数量
    private int backgroundValidTime; // 后台有效时间

    private boolean isAppInBackground; // 应用是否在后台
    /**
     * Longest wait in ms for a ready ad after startLoading, used as the delay of handler message
     * 0.
     */
    private int callLoadWaitTime;
    /**
     * Zero means no background period is being timed; otherwise the time the background state was
     * first seen.
     */
    private long backgroundStartTime; // 应用进入后台的时间
    /**
     * Zero means the background state was never read, which shouldStopAutoLoad treats as its first
     * call.
     */
    private long lastCheckBackgroundTime; // 上次检查后台的时间
    /**
     * Start time of the current tracked request cycle; doLoad measures the reported interval from
     * here.
     */
    private long callEndTime;
    private Handler maxWaitHandler;

    public AutoLoader(AdUnitConfig adUnitConfig, LineItemFilter lineItemFilter,
                      AutoLoadConfig autoLoadConfig, AdCreator<T> adCreator) {
        super(adUnitConfig, lineItemFilter, adCreator);
        this.autoLoadConfig = autoLoadConfig; // 初始化自动加载配置
        // A cache count of 0 or less becomes 1, so the load loop always aims to keep at least one
        // ready ad.
        cacheCount = autoLoadConfig.getCacheCount() > 0 ?
                this.autoLoadConfig.getCacheCount() : 1; // 缓存数量默认为1
        parallelCount = this.autoLoadConfig.getParallelCount(); // 获取并行加载数量
        backgroundValidTime = this.autoLoadConfig.getBackgroundValidTime(); // 获取后台有效时间
        callLoadWaitTime = this.autoLoadConfig.getCallLoadWaitTime();
        // Bound to the main looper, so the timeout runs on the main thread and takes this object's
        // lock before touching isReadyAdWaiting.
        maxWaitHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is the wait timeout posted by startLoading. It fails the call only if
                // no ready ad cleared the flag first; with callLoadWaitTime 2500 the message reads
                // "after 2s" because of integer division.
                if (msg.what == 0) {
                    synchronized (AutoLoader.this) { // 同步锁，确保线程安全
                        if (isReadyAdWaiting) {
                            isReadyAdWaiting = false;
                            notifyAdFailedToLoad("No ready ad " +
                                    "after " + callLoadWaitTime / 1000 + "s");
                        }
                    }
                }
            }
        };
        LogUtil.d(TAG, "AutoLoadConfig: " + autoLoadConfig);
    }

    @Override
    public void startLoading() {
        super.startLoading();
        T readyAd = getReadyAd();
        if (null != readyAd) { // 如果已有准备好的广告
            LogUtil.d(TAG, "Has ready ad");
            // Set just before notifying, so the spent time tracked for an already cached ad is
            // close to zero.
            callStartTime = System.currentTimeMillis(); // 记录调用加载的时间
            notifyAdLoaded(((AdConfigExtra) readyAd.getLineItem()).getCode()); // 通知广告加载成功
        } else {
            LogUtil.e(TAG, "No ready ad, max wait " +
                    callLoadWaitTime / 1000 + "s");
            synchronized (this) {
                // A second startLoading while one is already waiting neither restarts the timeout
                // nor forces another check.
                if (!isReadyAdWaiting) {
                    callStartTime = System.currentTimeMillis(); // 记录调用加载的时间
                    isReadyAdWaiting = true; // 标记等待准备好的广告
                    maxWaitHandler.sendEmptyMessageDelayed(0, //最长等待callLoadWaitTime时间
                            callLoadWaitTime);
                    // Runs a check right away instead of after the interval, so a load can start
                    // before the timeout counts down.
                    checkNow(); // 立即检查
                }
            }
        }
    }

    private void notifyAdLoaded(String bestLineItemId) {
        // Cancels the pending wait timeout so it cannot later report a failure for a call that has
        // already succeeded.
        maxWaitHandler.removeMessages(0);
        // Only one listener is told; mLoadListener takes precedence when both are set.
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(bestLineItemId); // 通知普通监听器
        } else if (mAdUnitListener != null) {
            mAdUnitListener.onAdLoaded(bestLineItemId); // 通知广告单元监听器
        }

        // 计算加载耗时，单位为秒，并打印日志
        long loadSpentTime = System.currentTimeMillis() - callStartTime;
        LogUtil.d(TAG, "AdUnit Load Success SpentTime is " + loadSpentTime / 1000.0F + "s");
        AdConfigExtra bestLineItem = findLineItemById(bestLineItemId); // 查找最佳LineItem
        AdAdapter bestAd = null;
        if (bestLineItem != null) {
            // An adapter is created only to read its secondary line item for the tracking event
            // below.
            bestAd = createAd(bestLineItem);
            LogUtil.d(TAG, "***** Notify AdUnit Load Success ***** " + "LineItem: " +
                    bestLineItem.toLogString());
        }

        // 如果未追踪，则进行追踪并更新状态
        if (!hasTracked) {
            hasTracked = true;
            TorneRelAdsTracker.getInstance().trackAdUnitLoaded(new InnerTrackAdUnitItem()
                    .setAdUnit(adUnitConfig)
                    .setLineItem(bestLineItem)
                    .setSecondaryLineItem(null == bestAd ? null :
                            bestAd.getSecondaryLineItem())
                    .setLoadSpentTime(loadSpentTime)
            );
        }
    }

    private void notifyAdFailedToLoad(String message) {
        maxWaitHandler.removeMessages(0);
        // 记录错误日志
        LogUtil.e(TAG, message);

        // 创建广告错误，并设置相关属性
        AdError error = AdError.INTERNAL_ERROR()
                .innerMessage(message);
        error.setIsAdUnitLevelError(true, adUnitConfig);
        // Measured from the startLoading that began the wait, so a timeout failure reports roughly
        // callLoadWaitTime.
        error.setAdUnitFailedSpentTime(System.currentTimeMillis() -
                callStartTime);

        // 通知监听器广告加载失败
        if (mLoadListener != null) {
            // An empty line item id is passed because the error is flagged as ad-unit level.
            mLoadListener.onAdFailedToLoad("", error); // 通知普通监听器
        } else if (mAdUnitListener != null) {
            mAdUnitListener.onAdFailedToLoad("", error); // 通知广告单元监听器
        }

        // 如果未追踪，则进行追踪并更新状态
        if (!hasTracked) {
            hasTracked = true;
            TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(adUnitConfig, error);
        }
    }

    // 判断是否应该停止自动加载
    private boolean shouldStopAutoLoad() {
        // Returns true only after the app has stayed in the background for at least
        // backgroundValidTime ms; foreground time clears the count.
        long now = System.currentTimeMillis();
        // On the first call the state is read and the timer may start, but loading is never
        // stopped on this call.
        if (lastCheckBackgroundTime == 0) {
            lastCheckBackgroundTime = now;
            // 第一次进入，检测应用是否在后台
            isAppInBackground = AppStateUtil.isAppInBackground(TorneRelAds.getDefault().getContext());
            LogUtil.d(TAG, "Background Check: Check App Status First, " +
                    "IsAppInBackground: " + isAppInBackground);
            if (isAppInBackground) {
                backgroundStartTime = now;
                LogUtil.d(TAG, "Background Check: App Enter Background, " +
                        "AutoLoad Will Stop After " + backgroundValidTime + "ms");
            }
            return false;
        } else if (now - lastCheckBackgroundTime >= backgroundCheckIntervalMs) {
            lastCheckBackgroundTime = now;
            // 检测是否在后台
            isAppInBackground = AppStateUtil.isAppInBackground(TorneRelAds.getDefault().getContext());
            LogUtil.d(TAG, "Background Check: Check " +
                    "IsAppInBackground: " + isAppInBackground);
        }
        if (isAppInBackground) {
            // The background period is timed from the first pass that sees it, not from when the
            // app actually left the foreground.
            if (backgroundStartTime == 0) {
                LogUtil.d(TAG, "Background Check: App Enter " +
                        "Background, AutoLoad Will Stop After " + backgroundValidTime + "ms");
                backgroundStartTime = now;
            } else if (now - backgroundStartTime >= backgroundValidTime) {
                LogUtil.d(TAG, "Background Check: App Enter Background " +
                        "More Than " + backgroundValidTime + "ms, Stop " + "AutoLoad");
                return true;
            }
        } else {
            // Returning to the foreground zeroes the start time, so a later background period is
            // timed from zero again.
            if (backgroundStartTime > 0) {
                if (now - backgroundStartTime >= backgroundValidTime) {
                    LogUtil.d(TAG, "Background Check: " +
                            "App Enter Foreground, ReStart AutoLoad");
                } else {
                    LogUtil.d(TAG, "Background Check: " +
                            "App Enter Foreground, Continue " + "AutoLoad");
                }
                backgroundStartTime = 0;
            }
        }
        return false;
    }

    /**
     * Uses the line item's own value when positive; otherwise, or when the line item is null, it
     * uses the config minimum.
     */
    private int getErrorWaitTime(AdConfigExtra lineItem) {
        return lineItem != null && lineItem.getErrorWaitTime() > 0 ?
                lineItem.getErrorWaitTime() : autoLoadConfig.getMinErrorWaitTime();
    }

    private int getFreezeWaitTime(AdConfigExtra lineItem) {
        return lineItem != null && lineItem.getFreezeWaitTime() > 0 ?
                lineItem.getFreezeWaitTime() : autoLoadConfig.getMinFreezeWaitTime();
    }

    private int getNoFillWaitTime(AdConfigExtra lineItem) {
        return lineItem != null && lineItem.getNoFillWaitTime() > 0 ?
                lineItem.getNoFillWaitTime() : autoLoadConfig.getMinFreezeWaitTime();
    }

    /**
     * The cap is the larger of the line item's value and the config maximum; for example, 5000 and
     * 60000 give 60000.
     */
    private int getMaxErrorWaitTime(AdConfigExtra lineItem) {
        return Math.max(lineItem != null ? lineItem.getErrorWaitTime() : 0,
                autoLoadConfig.getMaxErrorWaitTime());
    }

    private int getMaxFreezeWaitTime(AdConfigExtra lineItem) {
        return Math.max(lineItem != null ? lineItem.getFreezeWaitTime() : 0,
                autoLoadConfig.getMaxFreezeWaitTime());
    }

    private int getMaxNoFillWaitTime(AdConfigExtra lineItem) {
        return Math.max(lineItem != null ? lineItem.getNoFillWaitTime() : 0,
                autoLoadConfig.getMaxFreezeWaitTime());
    }

    // 执行加载逻辑
    @Override
    protected void doLoad() {
        // While stopped, no loads start, but the check keeps being queued so loading resumes after
        // the app returns.
        if (shouldStopAutoLoad()) { // 判断是否应该停止自动加载
            scheduleNextCheck(); // 安排下一次检查
            return;
        }
        if (NetworkUtil.isNetworkAvailable(TorneRelAds.getDefault().getContext())) {
            // Load : Any Ready And Any Load？
            synchronized (mLineItemLock) {
                // Sorts by the line items' compareTo order, so earlier items get the first of the
                // limited start slots in the loops below.
                Collections.sort(mLineItems); // 对LineItem进行排序
            }
            prepareLoading(); // 预处理加载

            // 跟踪广告请求
            if (hasTracked && shouldTrack && !hasLoadingAd()) {
                shouldTrack = false;
                callEndTime = System.currentTimeMillis();
                adUnitConfig.generateRequestId();
                TorneRelAdsTracker.getInstance().trackAdUnitRequest(adUnitConfig);
            }

            // 初始化等待时间
            for (AdConfigExtra lineItem : mLineItems) {
                String lineItemId = lineItem.getCode();
                if (!errorWaitTimes.containsKey(lineItemId)) {
                    errorWaitTimes.put(lineItemId, getErrorWaitTime(lineItem));
                }
                if (!freezeWaitTimes.containsKey(lineItemId)) {
                    freezeWaitTimes.put(lineItemId, getFreezeWaitTime(lineItem));
                }
                if (!noFillWaitTimes.containsKey(lineItemId)) {
                    noFillWaitTimes.put(lineItemId, getNoFillWaitTime(lineItem));
                }
            }

            // 计算所有缓存数量
            int allCacheCount = 0;
            for (AdConfigExtra lineItem : mLineItems) {
                if (isReady(lineItem)) {
                    allCacheCount++;
                }
            }
            LogUtil.d(TAG, "All CacheCount: " + allCacheCount);

            // 获取需要加载的缓存数量
            int needLoadCount = cacheCount - allCacheCount;
            if (needLoadCount < 0) {
                needLoadCount = 0;
            }
            LogUtil.d(TAG, "Need CacheCount: " + needLoadCount);

            // 获取可以开始的加载数量
            int canStartLoadCount = parallelCount - getLoadingCount();
            LogUtil.d(TAG, "CanStartCount: " + canStartLoadCount);

            // Header Bidding
            for (AdConfigExtra lineItem : mLineItems) {
                if (lineItem.isHeaderBidding()) {
                    prepareLineItem(lineItem);
                    AdAdapter adapter = (AdAdapter)
                            createAdResult(lineItem).adapter;
                    if (adapter != null) {
                        String lineItemId = lineItem.getCode();
                        adapter.getStatus()
                                .setErrorWaitTime(
                                        errorWaitTimes.get(lineItemId)
                                );
                        adapter.getStatus()
                                .setFreezeWaitTime(
                                        freezeWaitTimes.get(lineItemId)
                                );
                        adapter.getStatus()
                                .setNoFillWaitTime(
                                        noFillWaitTimes.get(lineItemId)
                                );
                        // When innerHeaderBidding returns false, no request is tracked for that
                        // item on this pass.
                        boolean canLoad = adapter.innerHeaderBidding();
                        if (canLoad) {
                            LogUtil.d(TAG, "isHeaderBidding, innerHeaderBidding: "
                                    + lineItem.toLogString());
                            TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                                    .setLineItem(lineItem)
                                    .setLineItemRequestId(getLineItemRequestId((T) adapter))
                                    .setAdUnitRequestId(getAdUnitRequestId((T) adapter)));
                        } else {
                            LogUtil.d(TAG, "isHeaderBidding, can't HeaderBidding: " +
                            lineItem.toLogString());
                        }
                    } else {
                        LogUtil.e(TAG, "isHeaderBidding" +
                                ", Create Adapter Failed, " + lineItem.toLogString());
                    }
                }
            }

            // Has Ready？
            int hasReadyCount = 0;

            //Can Start Load Count
            int startLoadCount = 0;

            //Try Start Load
            for (AdConfigExtra lineItem : mLineItems) {
                // For example, with cacheCount 2 the loop stops after two ready adapters, even if
                // load slots remain.
                if (hasReadyCount >= cacheCount || startLoadCount >= canStartLoadCount) {
                    break;
                }
                prepareLineItem(lineItem);
                AdAdapter adapter =
                        (AdAdapter) createAdResult(lineItem).adapter;
                if (adapter != null) {
                    String lineItemId = lineItem.getCode();
                    adapter.getStatus().setErrorWaitTime(errorWaitTimes.get(lineItemId));
                    adapter.getStatus().setFreezeWaitTime(freezeWaitTimes.get(lineItemId));
                    adapter.getStatus().setNoFillWaitTime(noFillWaitTimes.get(lineItemId));
                    // A ready adapter counts toward the cache target and does not use a load slot.
                    if (adapter.innerIsReady()) {
                        hasReadyCount++;
                        LogUtil.d(TAG, "IsReady, " + lineItem.toLogString());
                    } else if (adapter.innerLoadAd()) {
                        startLoadCount++;
                        // This message uses the same code 4096 that scheduleNextCheck clears and
                        // reposts at the end of the pass, so the next check follows
                        // checkIntervalMs.
                        handler.sendEmptyMessageDelayed(4096, lineItem.getRequestTimeOut());
                        LogUtil.d(TAG, "Start Load LineItem: "
                                + lineItem.toLogString());

                        // The request for a header-bidding item was already tracked during the
                        // bidding phase above.
                        if (lineItem.isHeaderBidding()) {
                            LogUtil.d(TAG, "is HeaderBidding, Don't" +
                                    " Need trackAdRequest");
                        } else {
                            TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                                    .setLineItem(lineItem)
                                    .setLineItemRequestId(getLineItemRequestId((T) adapter))
                                    .setAdUnitRequestId(getAdUnitRequestId((T) adapter)));
                        }
                    } else {
                        //Cannot Load
                        LogUtil.d(TAG, "Cannot Load, " + lineItem.toLogString());
                    }
                } else {
                    LogUtil.e(TAG, "Create Adapter Failed, " + lineItem.toLogString());
                }
            }
            scheduleNextCheck(); // 安排下一次检查
            synchronized (this) {
                // Resolves a pending startLoading if this pass or an earlier load left an ad
                // ready.
                if (isReadyAdWaiting) {
                    T readyAd = getReadyAd(); // 获取准备好的广告
                    if (null != readyAd) { // 如果有准备好的广告
                        isReadyAdWaiting = false; // 取消等待标记
                        LogUtil.d(TAG, "Has ready ad"); // 记录日志
                        notifyAdLoaded(((AdConfigExtra) readyAd
                                .getLineItem()).getCode()); // 通知广告加载成功
                    }
                }
            }
            // Once at least 5000 ms have passed since the tracked request, reports whether a ready
            // ad exists and allows a new cycle to begin.
            if (hasTracked && !shouldTrack) {
                long interval = System.currentTimeMillis() - callEndTime;
                if (interval >= checkIntervalMs) {
                    shouldTrack = true;
                    // 获取准备好的广告
                    T readyAd = getReadyAd();
                    if (null != readyAd) {
                        // 如果有准备好的广告，则追踪广告单元加载成功
                        TorneRelAdsTracker.getInstance().trackAdUnitLoaded(
                                new InnerTrackAdUnitItem()
                                        .setAdUnit(adUnitConfig)
                                        .setLineItem(((AdConfigExtra) readyAd.getLineItem()))
                                        .setSecondaryLineItem(readyAd.getSecondaryLineItem())
                                        .setLoadSpentTime(interval)
                        );
                    } else {
                        // 否则，追踪广告单元加载失败
                        TorneRelAdsTracker.getInstance().trackAdUnitFailedToLoad(
                                adUnitConfig,
                                AdError
                                        .INTERNAL_ERROR()
                                        .setIsAdUnitLevelError(true, adUnitConfig)
                                        .setAdUnitFailedSpentTime(interval)
                                        .appendError("CheckStatus Failed"));
                    }
                }
            }
        } else { // 网络不可用
            LogUtil.d(TAG, "Network Error"); // 记录日志
            // With no network, the pass only queues the next check; the wait timeout is left to
            // fail a pending call.
            scheduleNextCheck(); // 安排下一次检查
        }
    }

    /**
     * Removing the pending message first means repeated calls leave one check queued
     * checkIntervalMs away instead of stacking several.
     */
    private void scheduleNextCheck() {
        if (handler != null) {
            handler.removeMessages(4096);
            handler.sendEmptyMessageDelayed(4096, checkIntervalMs);
        }
    }

    /**
     * Replaces any delayed check with an immediate one.
     */
    private void checkNow() {
        if (handler != null) {
            handler.removeMessages(4096);
            handler.sendEmptyMessage(4096);
        }
    }

    @Override
    public void onHeaderBiddingSuccess(String lineItemId, HeaderBiddingResponse response) {
        super.onHeaderBiddingSuccess(lineItemId, response);
        // A successful bid resets all three wait times to their base values.
        refreshWaitTimes(lineItemId);
    }

    @Override
    public void onHeaderBiddingFailed(String lineItemId, AdError error) {
        super.onHeaderBiddingFailed(lineItemId, error);
        // A failed bid grows the wait time that matches the error code.
        adjustWaitTime(lineItemId, error);
    }

    @Override
    public void onAdLoaded(String lineItemId) {
        super.onAdLoaded(lineItemId);
        // A successful load resets the backoff, then resolves any pending startLoading with this
        // line item's id.
        refreshWaitTimes(lineItemId);
        AdConfigExtra adConfigExtra = findLineItemById(lineItemId);
        markLineItemLoaded(adConfigExtra);
        synchronized (this) {
            if (isReadyAdWaiting) {
                isReadyAdWaiting = false;
                notifyAdLoaded(lineItemId);
            }
        }
    }

    @Override
    public void onAdFailedToLoad(String lineItemId, AdError error) {
        super.onAdFailedToLoad(lineItemId, error);
        adjustWaitTime(lineItemId, error);
    }

    @Override
    void onAdShown(String lineItemId, String adUnitId, Feed feed,
                   long showSpentTime, SecondaryLineItem secondaryLineItem, AdContentInfo rtbAdContentInfo) {
        super.onAdShown(lineItemId, adUnitId, feed, showSpentTime, secondaryLineItem, rtbAdContentInfo);
        AdConfigExtra bestLineItem = findLineItemById(lineItemId);
        AdType adType = null;
        if (bestLineItem != null) {
            adType = bestLineItem.getAdType();
        } else {
            adType = adUnitConfig.getAdType();
        }
        // After an ad of a view type is shown, a check runs at once rather than after the
        // interval. If the line item is unknown, the ad unit's type decides.
        if (adType == AdType.Banner ||
                adType == AdType.Native ||
                adType == AdType.FeedList ||
                adType == AdType.MixView) {
            LogUtil.d(TAG, "View Ad Shown, checkNow");
            checkNow();
        }
    }

    @Override
    public void onAdClosed(String lineItemId) {
        super.onAdClosed(lineItemId);
        AdConfigExtra bestLineItem = findLineItemById(lineItemId);
        AdType adType = null;
        if (bestLineItem != null) {
            adType = bestLineItem.getAdType();
        } else {
            adType = adUnitConfig.getAdType();
        }
        // For full-screen types the check runs when the ad is closed, not when it is shown.
        if (adType == AdType.Interstitial
                || adType == AdType.RewardedVideo
                || adType == AdType.MixFullScreen) {
            LogUtil.d(TAG, "FullScreen Ad Closed, checkNow");
            checkNow();
        }
    }

    /**
     * 刷新指定广告项的等待时间
     *
     * @param lineItemId 广告项的ID
     */
    private void refreshWaitTimes(String lineItemId) {
        // Resets the error, freeze and no-fill values to their bases (the line item's positive
        // value or the config minimum), discarding any growth.
        AdConfigExtra bestLineItem = findLineItemById(lineItemId);
        errorWaitTimes.put(lineItemId, getErrorWaitTime(bestLineItem));
        freezeWaitTimes.put(lineItemId, getFreezeWaitTime(bestLineItem));
        noFillWaitTimes.put(lineItemId, getNoFillWaitTime(bestLineItem));
    }

    /**
     * 调整指定广告项的等待时间
     *
     * @param lineItemId 广告项的ID
     * @param error      广告加载失败时的错误信息
     */
    private void adjustWaitTime(String lineItemId, AdError error) {
        AdConfigExtra bestLineItem = findLineItemById(lineItemId);
        // Error code 3 uses the freeze map, code 1 the no-fill map, and any other code the error
        // map. For example, 2000 with a delayFactor of 2.0 becomes 4000, is capped at the max, and
        // is truncated by the int cast.
        if (error.getCode() == 3) {
            // 广告冻结的情况下调整等待时间
            int newFreezeTime = (int) (freezeWaitTimes.get(lineItemId) * autoLoadConfig
                    .getDelayFactor());
            if (newFreezeTime > getMaxFreezeWaitTime(bestLineItem)) {
                newFreezeTime = getMaxFreezeWaitTime(bestLineItem);
            }
            // The reset must come before the put; it returns the other two maps to base, so only
            // the failing category keeps a grown value.
            refreshWaitTimes(lineItemId);
            freezeWaitTimes.put(lineItemId, newFreezeTime);
        } else if (error.getCode() == 1) {
            // 广告无填充的情况下调整等待时间
            int newNoFillTime = (int) (noFillWaitTimes.get(lineItemId) * autoLoadConfig
                    .getDelayFactor());
            if (newNoFillTime > getMaxNoFillWaitTime(bestLineItem)) {
                newNoFillTime = getMaxNoFillWaitTime(bestLineItem);
            }
            refreshWaitTimes(lineItemId);
            noFillWaitTimes.put(lineItemId, newNoFillTime);
        } else {
            // 其他错误情况下调整等待时间
            int newErrorTime = (int) (errorWaitTimes.get(lineItemId) * autoLoadConfig
                    .getDelayFactor());
            if (newErrorTime > getMaxErrorWaitTime(bestLineItem)) {
                newErrorTime = getMaxErrorWaitTime(bestLineItem);
            }

            refreshWaitTimes(lineItemId);
            errorWaitTimes.put(lineItemId, newErrorTime);
        }
    }
}
