package com.prirato.strategy.normal.assets;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.bean.NormalAssetsInfo;

public class AssetsInfoCallback implements CommonCallback {

    public final AssetsCallbackHolder holder;

    public AssetsInfoCallback(AssetsCallbackHolder assetsCallbackHolder) {
        this.holder = assetsCallbackHolder;
    }

    @Override // com.prirato.base.CommonCallback
    public void onSuccess(Object obj) {
        NormalAssetsInfo fromJson = NormalAssetsInfo.fromJson((String) obj);
        if (fromJson != null) {
            this.holder.callback.onSuccess(fromJson);
            if (!TextUtils.isEmpty(fromJson.getAbGroup())) {
                StrategyUtils.saveAbTestInfo(PriraTo.getContext(), fromJson.getAbId(), fromJson.getAbGroup());
            }
            if (AssetsManager.isCacheEnabled(this.holder.strategy)) {
                AssetsManager.setAssetStockList(this.holder.strategy, fromJson.getAssetStockList());
                AssetsManager.saveAssetStockList(this.holder.strategy);
                AssetsManager.setWithdrawRecords(this.holder.strategy, fromJson.getWithdrawRecords());
                AssetsManager.saveWithdrawRecords(this.holder.strategy);
                AssetsManager.notifyAssetsChanged(this.holder.strategy);
                return;
            }
            return;
        }
        this.holder.callback.onFailed(5910, StringFog.decrypt("AQwRHgoKUhsGGx8XHBoGSB8ZABoGSAENHgVDBw0SFwoX"));
    }

    @Override // com.prirato.base.CommonCallback
    public void onFailed(int i, String str) {
        this.holder.callback.onFailed(i, str);
    }
}
