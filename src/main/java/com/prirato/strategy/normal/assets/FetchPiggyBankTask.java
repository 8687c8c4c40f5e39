package com.prirato.strategy.normal.assets;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.network.UrlProvider;

import java.util.HashMap;

import org.json.JSONObject;

public class FetchPiggyBankTask implements Runnable {
    public final CommonCallback callback;

    public final AssetsManager strategy;
    public final int type;

    public FetchPiggyBankTask(AssetsManager assetsManager, int i, CommonCallback commonCallback) {
        this.strategy = assetsManager;
        this.type = i;
        this.callback = commonCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        HashMap<String, Object> generateBaseParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        String string = SPUtil.getDefault().getString(PriraTo.getContext(), StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAIEx0L"), StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAOFxsQAQAW"));
        if (!TextUtils.isEmpty(string)) {
            generateBaseParams.put(StringFog.decrypt("AR0RCRsdFRA8HgoKAQAMBg=="), string);
        }
        generateBaseParams.put(StringFog.decrypt("AgAEDxYnEAgNAzARFg=="), Integer.valueOf(this.type));
        StringBuilder urlBuilder = UrlProvider.urlBuilder(AssetsManager.getHost(this.strategy));
        urlBuilder.append(StringFog.decrypt("XQgTAUAOQ0YQHB0ZBgwEEUAIGw4EEUAaEwcIRxgRBgEHGg4P"));
        String sb = urlBuilder.toString();
        LogUtil.d(StringFog.decrypt("ICY7OxsKEx0GDxZK"), StringFog.decrypt("BgEGSAkRHAgPSBoKHkkKG08=") + sb);
        try {
            JSONObject jsonObject = new JSONObject();
            for (String str : generateBaseParams.keySet()) {
                jsonObject.putOpt(str, generateBaseParams.get(str));
            }
            JsonRequestHelper.post(sb, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new PiggyBankDetailListener(this));
        } catch (Exception e) {
            this.callback.onFailed(5901, StringFog.decrypt("AQ0ISAYWBgwRBg4UUgwRGgAK"));
            LogUtil.d(StringFog.decrypt("IR0RCRsdFRAhCRwd"), StringFog.decrypt("IQwNDE8qPTFDGAALBkkRDR4NFxoXSAoKAAYR"));
            e.printStackTrace();
        }
    }
}
