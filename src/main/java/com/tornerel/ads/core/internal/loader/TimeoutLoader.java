/*
 * Loads line items in list order like a sequential pass, but holds back a ready ad while any line
 * item earlier in the list is still loading. It delivers that ad once nothing earlier is loading
 * or when the ad-unit timeout fires. startLoading arms timeoutRunnable for the load mode's ad-unit
 * timeout, and both notifyReadyAd and notifyFailed remove it, so the timer acts only if no result
 * was sent first. The readyLineItem field carries a held-back item from one pass to later passes
 * and to the timer.
 */
package com.tornerel.ads.core.internal.loader;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.requestfilter.LineItemFilter;
import com.tornerel.ads.core.api.tracker.InnerTrackItem;
import com.tornerel.ads.core.api.tracker.TorneRelAdsTracker;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.model.AdConfigExtra;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitConfig;
import com.tornerel.ads.core.internal.rewardedvideo.AdAdapter;
import com.tornerel.ads.core.internal.utils.NetworkUtil;

public class TimeoutLoader<T extends AdAdapter> extends AbstractLoader<T> {
    /**
     * When the ad-unit timeout fires, it delivers the held-back ready item if there is one and
     * fails the unit otherwise.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (readyLineItem != null) {
                LogUtil.d(TAG, "Has Ready Line Item When AdUnit Max Time Out, mReadyLineItem : " + readyLineItem.getName());
                notifyReadyAd(readyLineItem.getCode());
                readyLineItem = null;
            } else {
                LogUtil.e(TAG, "AdUnit Level Max Time Out");
                notifyFailed(AdError.INTERNAL_ERROR().innerMessage("AdUnit Level Max Time Out"));
            }
        }
    };
    /**
     * The earliest ready line item found by the last pass that is still held back; set to null
     * once delivered.
     */
    private AdConfigExtra readyLineItem;

    /**
     * 构造函数
     *
     * @param adUnitConfig  广告单元配置
     * @param lineItemFilter 广告项过滤器
     * @param adCreator     广告创建器
     */
    public TimeoutLoader(AdUnitConfig adUnitConfig, LineItemFilter lineItemFilter, AdCreator<T> adCreator) {
        super(adUnitConfig, lineItemFilter, adCreator);
    }

    @Override
    public void startLoading() {
        // Posted before super.startLoading, so if a result is sent during that call, its
        // removeCallbacks finds the runnable.
        handler.postDelayed(timeoutRunnable, adUnitConfig.getLoadMode().getAdUnitTimeOut());
        super.startLoading();
    }

    @Override
    protected void doLoad() {
        // 检查是否所有广告项都已加载失败，如果是，则通知加载失败
        if (hasAllFailed()) {
            LogUtil.e(TAG, "All Failed");
            notifyFailed(AdError.INTERNAL_ERROR());
            return;
        }

        int startLoadCount = 0;
        int canStartLoadCount = maxCount - getLoadingCount();

        // 遍历广告项列表
        for (AdConfigExtra lineItem : mLineItems) {
            // 检查当前广告项是否准备好，如果是，则记录该广告项并结束遍历
            if (isReady(lineItem)) {
                // The loop stops here, so items after the first ready one in the list are not
                // started on this pass.
                readyLineItem = lineItem;
                LogUtil.d(TAG, "Has Ready Line Item, mReadyLineItem : " + readyLineItem.getName());
                break;
            }

            // 检查网络是否可用，如果不可用，则通知加载失败
            if (!NetworkUtil.isNetworkAvailable(TorneRelAds.getDefault().getContext())) {
                LogUtil.d(TAG, "Network Is Not Connected");
                // Fails only when nothing is loading; otherwise the pass continues so running
                // loads can still finish.
                if (getLoadingCount() == 0) {
                    LogUtil.d(TAG, "Load Failed");
                    notifyFailed(AdError.NETWORK_ERROR());
                    return;
                }
            }

            // 如果已经开始加载的广告项达到了允许加载的最大数量，则跳出循环
            if (startLoadCount >= canStartLoadCount) {
                break;
            }

            // 如果广告项已经在检查列表中，则跳过当前广告项
            if (checkedLineItemIds.contains(lineItem.getCode())) {
                LogUtil.d(TAG, "checkedLineItemList contains LineItem");
                continue;
            }

            // 如果当前广告项是Header Bidding类型，则处理Header Bidding
            if (lineItem.isHeaderBidding() && (!lineItem.isHeaderBidding() || !createAd(lineItem).innerIsHeaderBiddingReady())) {
                continue;
            }

            // The item is marked before its adapter is created, so a creation failure or refused
            // load is not retried.
            checkedLineItemIds.add(lineItem.getCode());

            prepareLineItem(lineItem);
            AdCreator.CreateResult<T> adapterResult = createAdResult(lineItem);
            AdAdapter adapter = adapterResult.adapter;

            if (null == adapter) {
                onAdFailedToLoad(lineItem.getCode(), adapterResult.error);
                continue;
            }

            boolean canLoad = adapter.innerLoadAd();
            if (canLoad) {
                hasStartedLoad = true;

                startLoadCount++;
                // Queues message 4096 after the line item's own request timeout.
                handler.sendEmptyMessageDelayed(4096, lineItem.getRequestTimeOut());
                LogUtil.d(TAG, "Start Load LineItem: " + lineItem.toLogString());
                TorneRelAdsTracker.getInstance().trackAdRequest(InnerTrackItem.create()
                        .setLineItem(lineItem).setLineItemRequestId(getLineItemRequestId((T) adapter))
                        .setAdUnitRequestId(getAdUnitRequestId((T) adapter)));

                // 如果已经开始加载的广告项达到了允许加载的最大数量，则跳出循环
                if (startLoadCount >= canStartLoadCount) {
                    break;
                }
            } else {
                // A refused load counts toward hasAllFailed and does not use a load slot.
                failedLineItemIds.add(lineItem.getCode());
                LogUtil.d(TAG, "Cannot Load LineItem: " + lineItem.toLogString());
            }
        }

        if (null != readyLineItem) {
            // For example, with the order A, B, C where C is ready and A is still loading, the
            // ready ad is held back until a later pass finds A done or the timer fires.
            if (!isAnotherLoadingValuable(readyLineItem)) {
                LogUtil.d(TAG, "No more valuable ads are loading");
                notifyReadyAd(readyLineItem.getCode());
                readyLineItem = null;
            }
        }

        // For example, if every line item has been checked and none ever started, the unit fails
        // even before the ad-unit timeout.
        if (checkedLineItemIds.size() == mLineItems.size() && !hasStartedLoad) {
            // 没有开始任何广告项的加载，则通知加载失败
            notifyFailed(AdError.INTERNAL_ERROR().innerMessage("No LineItem Started"));
        }
    }

    @Override
    void notifyReadyAd(String lineItemId) {
        // Cancels the timer so it cannot send a second result after this one.
        handler.removeCallbacks(timeoutRunnable);
        super.notifyReadyAd(lineItemId);
    }

    @Override
    void notifyFailed(AdError error) {
        // Cancels the timer so it cannot deliver an ad after the unit has already failed.
        handler.removeCallbacks(timeoutRunnable);
        super.notifyFailed(error);
    }

    /**
     * 检查是否有其他待加载项比指定项更有价值。
     *
     * @param loadedLineItem 已加载的目标项，作为比较基准。
     * @return 如果存在比目标项更有价值的待加载项，则返回true；否则返回false。
     */
    private boolean isAnotherLoadingValuable(AdConfigExtra loadedLineItem) {
        // Only line items listed before the loaded one count; the loop returns false when it
        // reaches the loaded item.
        for (AdConfigExtra currentLineItem :
                mLineItems) {
            if (currentLineItem.equals(loadedLineItem)) {
                return false;
            }

            AdAdapter adapter = adsByLineItemId.get(currentLineItem.getCode());
            // An adapter counts only while it is loading and its load has not finished; line items
            // with no stored adapter are ignored.
            if (adapter != null && adapter.getStatus().isLoading() && !adapter.getStatus().hasLoadFinished()) {
                return true;
            }
        }
        return false;
    }
}
