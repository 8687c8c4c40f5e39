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

public class UserInfoTask implements Runnable {
    public final CommonCallback callback;

    public final int id;
    public final AssetsManager strategy;
    public final String type;

    public UserInfoTask(AssetsManager assetsManager, int i, String str, CommonCallback commonCallback) {
        this.strategy = assetsManager;
        this.id = i;
        this.type = str;
        this.callback = commonCallback;
    }

    @Override // java.lang.Runnable
    public void run() {
        HashMap<String, Object> generateBaseParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        LogUtil.d(StringFog.decrypt("ICY7OxsKEx0GDxZK"), StringFog.decrypt("BgEGSAkRHAgPSBoKHkkKG08=") + StrategyUtils.getUserInfoUrl(AssetsManager.getHost(this.strategy)));
        generateBaseParams.put(StringFog.decrypt("AR0RCRsdFRA8AQs="), Integer.valueOf(this.id));
        generateBaseParams.put(StringFog.decrypt("BQAXAAsKEx48HA4LGTYKDA=="), this.type);
        String string = SPUtil.getDefault().getString(PriraTo.getContext(), StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAIEx0LNw==") + this.id, StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAOFxsQAQAW"));
        if (!TextUtils.isEmpty(string)) {
            generateBaseParams.put(StringFog.decrypt("AR0RCRsdFRA8HgoKAQAMBg=="), string);
        }
        try {
            JSONObject jsonObject = new JSONObject();
            for (String str : generateBaseParams.keySet()) {
                jsonObject.putOpt(str, generateBaseParams.get(str));
            }
            JsonRequestHelper.post(StrategyUtils.getUserInfoUrl(AssetsManager.getHost(this.strategy)), HttpUtils.generatePriraToPostHeader(), jsonObject.toString(), new UserInfoListener(this));
        } catch (Exception e) {
            this.callback.onFailed(5901, StringFog.decrypt("AQ0ISAYWBgwRBg4UUgwRGgAK"));
            LogUtil.d(StringFog.decrypt("IR0RCRsdFRAhCRwd"), StringFog.decrypt("IQwNDE8qPTFDGAALBkkRDR4NFxoXSAoKAAYR"));
            e.printStackTrace();
        }
    }
}
