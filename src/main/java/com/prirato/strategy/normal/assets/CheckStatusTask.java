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

import java.util.HashMap;

import org.json.JSONObject;

public class CheckStatusTask implements Runnable {
    public final CommonCallback callback;
    public final int id;
    public final String key;
    public final AssetsManager strategy;

    public CheckStatusTask(AssetsManager assetsManager, String str, int i, CommonCallback commonCallback) {
        this.strategy = assetsManager;
        this.key = str;
        this.id = i;
        this.callback = commonCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        String url = StrategyUtils.getTaskUrl(AssetsManager.getHost(this.strategy));
        LogUtil.d(StringFog.decrypt("ICY7OxsKEx0GDxZK"), StringFog.decrypt("BgEGSAkRHAgPSBoKHkkKG08=") + StrategyUtils.getTaskUrl(AssetsManager.getHost(this.strategy)));
        HashMap<String, Object> generateBaseParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        generateBaseParams.put(StringFog.decrypt("ExoQDRsnBggQAzARFg=="), this.key);
        generateBaseParams.put(StringFog.decrypt("AR0RCRsdFRA8AQs="), Integer.valueOf(this.id));
        String string = SPUtil.getDefault().getString(PriraTo.getContext(), StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAIEx0LNw==") + this.id, StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAOFxsQAQAW"));
        if (!TextUtils.isEmpty(string)) {
            generateBaseParams.put(StringFog.decrypt("AR0RCRsdFRA8HgoKAQAMBg=="), string);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            for (String str : generateBaseParams.keySet()) {
                jsonObject.putOpt(str, generateBaseParams.get(str));
            }
            JsonRequestHelper.post(url, HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new CheckStatusListener(this));
        } catch (Exception e) {
            this.callback.onFailed(5901, StringFog.decrypt("AQ0ISAYWBgwRBg4UUgwRGgAK"));
            LogUtil.d(StringFog.decrypt("IR0RCRsdFRAhCRwd"), StringFog.decrypt("IQwNDE8qPTFDGAALBkkRDR4NFxoXSAoKAAYR"));
            e.printStackTrace();
        }
    }
}
