/*
 * Tries line items in list order, one check pass at a time, and starts at most maxCount minus the
 * current loading count new loads per pass. It reports the first ready item it meets through
 * notifyReadyAd. The checkedLineItemIds set keeps a line item from being started twice across
 * passes, and failedLineItemIds records adapters that refused to load. The unit fails when
 * hasAllFailed reports it, when the network is down with nothing loading, or when every item has
 * been checked without any load starting.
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

public class SequentialLoader<T extends AdAdapter> extends AbstractLoader<T> {

    /**
     * 构造函数
     *
     * @param adUnitConfig  广告单元配置
     * @param lineItemFilter 广告项过滤器
     * @param adCreator     广告创建器
     */
    public SequentialLoader(AdUnitConfig adUnitConfig, LineItemFilter lineItemFilter, AdCreator<T> adCreator) {
        super(adUnitConfig, lineItemFilter, adCreator);
    }

    @Override
    protected void doLoad() {

        // 检查是否所有广告项都已失败，如果是，则通知失败并返回
        if (hasAllFailed()) {
            LogUtil.d(TAG, "All Failed");
            notifyFailed(AdError.INTERNAL_ERROR());
            return;
        }

        int startLoadCount = 0;
        // For example, a maxCount of 2 with 1 ad loading lets this pass start one more.
        int canStartLoadCount = maxCount - getLoadingCount(); // 可开始加载的广告数量
        // 遍历广告项列表
        for (AdConfigExtra lineItem : mLineItems) {
            // 检查当前广告项是否准备好，如果是，则通知准备好并结束遍历
            if (isReady(lineItem)) {
                notifyReadyAd(lineItem.getCode());
                break;
            }

            // 检查网络是否可用，如果不可用，则处理网络错误
            if (!NetworkUtil.isNetworkAvailable(TorneRelAds.getDefault().getContext())) {
                LogUtil.d(TAG, "Network Is Not Connected");
                // With no network but loads still running, the pass goes on so those loads can
                // finish.
                if (getLoadingCount() == 0) {
                    LogUtil.d(TAG, "Load Failed");
                    notifyFailed(AdError.NETWORK_ERROR());
                    return;
                }
            }

            if (startLoadCount >= canStartLoadCount) {
                break;
            }

            // Ready items were already handled above, so this skip only affects items that cannot
            // be started again.
            if (checkedLineItemIds.contains(lineItem.getCode())) {
                LogUtil.d(TAG, "checkedLineItemList contains LineItem");
                continue;
            }

            // 如果当前广告项是Header Bidding类型，则处理Header Bidding
            if (lineItem.isHeaderBidding() && (!lineItem.isHeaderBidding() || !createAd(lineItem).innerIsHeaderBiddingReady())) {
                continue;
            }

            // The item is marked before its adapter is created, so neither a creation failure nor
            // a refused load is retried.
            checkedLineItemIds.add(lineItem.getCode());
            prepareLineItem(lineItem);
            AdCreator.CreateResult<T> adapterResult = createAdResult(lineItem);
            AdAdapter adapter = adapterResult.adapter;

            if (null == adapter) {
                // A null adapter is reported as a load failure, carrying the creator's error.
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
                        .setLineItem(lineItem)
                        .setLineItemRequestId(getLineItemRequestId((T) adapter))
                        .setAdUnitRequestId(getAdUnitRequestId((T) adapter)));

                // 如果已开始加载的广告数量达到可开始加载的数量，则跳出循环
                if (startLoadCount >= canStartLoadCount) {
                    break;
                }
            } else {
                // A refused load counts toward hasAllFailed but does not use a slot, so the loop
                // moves on to the next item.
                failedLineItemIds.add(lineItem.getCode());
                LogUtil.d(TAG, "Cannot Load LineItem: " + lineItem.toLogString());
            }
        }

        // 再次检查是否所有广告项都已失败，如果是，则通知失败
        if (hasAllFailed()) {
            LogUtil.d(TAG, "All Failed");
            notifyFailed(AdError.INTERNAL_ERROR());
            return;
        }

        // 如果遍历完所有广告项且没有广告开始加载，则通知失败
        if (checkedLineItemIds.size() == mLineItems.size() && !hasStartedLoad) {
            notifyFailed(AdError.INTERNAL_ERROR().innerMessage("No LineItem Started"));
        }
    }
}
