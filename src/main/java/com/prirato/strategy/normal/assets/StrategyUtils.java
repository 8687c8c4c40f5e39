package com.prirato.strategy.normal.assets;

import android.content.Context;

import com.prirato.base.CommonCallback;
import com.prirato.strategy.base.utils.SPUtil;
import com.prirato.strategy.normal.StringFog;
import com.prirato.strategy.normal.network.UrlProvider;

import org.json.JSONObject;

public class StrategyUtils {

    /** The tasks' endpoint at the host (the tree names no path: the getter's own name). */
    public static String getTaskUrl(String host) {
        return UrlProvider.urlBuilder(host).append("task").toString();
    }

    public static String getUserInfoUrl(String host) {
        return UrlProvider.urlBuilder(host).append("user_info").toString();
    }

    /** Stores the A/B group under the strategy id, where the tasks read it back (same hidden file and key). */
    public static void saveAbTestInfo(Context context, int abId, String abGroup) {
        SPUtil.getDefault().putString(context, StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAIEx0LNw==") + abId, StringFog.decrypt("ARk8GxsKEx0GDxYnGwcFBzAOFxsQAQAW"), abGroup);
    }

    /** Hands the answer's data object, as JSON text, to the callback; else its error code and message. */
    public static void deliverData(CommonCallback callback, String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            int optInt = jsonObject.optInt(StringFog.decrypt("EQYHDQ=="));
            if (optInt == 0) {
                callback.onSuccess(jsonObject.optJSONObject(StringFog.decrypt("FggXCQ==")).toString());
            } else {
                callback.onFailed(optInt, jsonObject.optString(StringFog.decrypt("HwwQGw4fFw==")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailed(5911, StringFog.decrypt("AQwRHgoKUhsGGx8XHBoGSB8ZABoGSAoKAAYR"));
        }
    }
}
