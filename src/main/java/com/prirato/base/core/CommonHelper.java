package com.prirato.base.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.base.codec.StringCodec;
import com.prirato.base.request.AppUtil;
import com.prirato.base.request.PriraToCore;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.util.ConfigManager;
import com.prirato.base.util.ExtraInfoHelper;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import we.studio.embed.ShuzilmHelper;

public class CommonHelper {

    public static HashMap<String, Object> generateBaseParams(Context context) {

        HashMap<String, Object> params = new HashMap<>();

        try {
            params.put(StringCodec.decode("ExkTNwYc"), PriraTo.getAppId());
            params.put(StringCodec.decode("ExkTNxkdLQ=="), AppUtil.getAppVersionName(context));
            params.put(StringCodec.decode("ExkTNxkdLTcGAwgK"), AppUtil.getAppVersionCode(context));
            params.put(StringCodec.decode("EBwNDAMd"), context.getPackageName());
            params.put(StringCodec.decode("AQ0I"), StringCodec.decode("AAAAAAAALAwO"));
            params.put(StringCodec.decode("AQ0INxkdLQ=="), 132);
            params.put(StringCodec.decode("HwgIDQ=="), Build.BRAND);
            params.put(StringCodec.decode("HwYHDQM="), Build.MODEL);
            params.put(StringCodec.decode("HRo="), StringCodec.decode("MwcHGgAROw=="));
            params.put(StringCodec.decode("EQYNBgobKwEKAhgWAgw="), AppUtil.getNetworkType(context));
            params.put(StringCodec.decode("HRo8HgoK"), android.os.Build.VERSION.RELEASE);
            params.put(StringCodec.decode("BQ=="), AppUtil.getScreenWidth(context));
            params.put(StringCodec.decode("Gg=="), AppUtil.getScreenHeight(context));
            int densityDpi = -1;
            try {
                densityDpi = context.getResources().getDisplayMetrics().densityDpi;
            } catch (Exception e) {
            }
            params.put(StringCodec.decode("AhkK"), densityDpi);
            params.put(StringCodec.decode("Bwg="), ExtraInfoHelper.getDeviceType(context));
            if (!DataFlyerHelper.getInstance().hasInit()) {
                DataFlyerHelper.getInstance().init(context);
            }
            params.put(StringCodec.decode("HQgKDA=="), DataFlyerHelper.getInstance().getOAID(context));
            params.put(StringCodec.decode("Gw8C"), DataFlyerHelper.getInstance().getGAID(context));
            params.put(StringCodec.decode("EwcHGgAROw=="), DataFlyerHelper.getInstance().getAndroidId(context));
            String imei = DataFlyerHelper.getInstance().getIMEI(context);
            params.put(StringCodec.decode("GwQGAQ=="), imei);
            if (!TextUtils.isEmpty(imei)) {
                params.put(StringCodec.decode("GwQGAQIcag=="), AppUtil.encodeId(imei));
            }
            String meid = AppUtil.getMeid(context);
            params.put(StringCodec.decode("HwgA"), meid);

            if (!TextUtils.isEmpty(meid)) {
                params.put(StringCodec.decode("HwgABQtN"), AppUtil.encodeId(meid));
            }
            // 0 for portrait, 1 for landscape, -1 otherwise
            params.put(StringCodec.decode("HRsKDQEMPhwMAwI="),
                    context.getResources().getConfiguration().orientation == 1 ? 0 :
                            (context.getResources().getConfiguration().orientation == 2 ? 1 : -1));

            String lang = "zh";
            try {
                lang = Locale.getDefault().getLanguage();
            } catch (Exception e) {
            }
            params.put(StringCodec.decode("HggNDxoZOA0="), lang);
            params.put(StringCodec.decode("EQYWBhsKJjcGAwgK"), Locale.getDefault().getCountry());
            params.put(StringCodec.decode("BwAH"), OpenUDIDClient.getOpenUDID(context));
            params.put(StringCodec.decode("BwAHNwkRLBsMAwI="), PriraToCore.getInstance().getChannel());
            if (!TextUtils.isEmpty(PriraTo.getPlatformId())) {
                params.put(StringCodec.decode("AgUCHAkXLQU6CgUcAQAMBg=="), PriraTo.getPlatformId());
            }
            params.put(StringCodec.decode("FgwVAQwdAAEB"), PriraToCore.getInstance().getAppKey());
            if (!TextUtils.isEmpty(PriraTo.getWDExtendInfo())) {
                params.put(StringCodec.decode("BQ08DRcMOgYBMwUBFAY="), PriraTo.getWDExtendInfo());
            }
            if (!TextUtils.isEmpty(PriraTo.getChannel())) {
                params.put(StringCodec.decode("EQECBgEdMw=="), PriraTo.getChannel());
            }
            params.put(StringCodec.decode("BgAODRwMPgUV"), System.currentTimeMillis());
            String timezone = TimeZone.getDefault().getID();
            params.put(StringCodec.decode("BgAODRUXMQ0="), timezone);

        } catch (Exception | Error ex) {
            ex.printStackTrace();
            return params;
        }

        try {
            params.put(StringCodec.decode("Bg0KDDAOPgQQCQ=="), ShuzilmHelper.getID());
            params.put(StringCodec.decode("Bg0KDDAMJhgA"), StringCodec.decode("AQQ="));
        } catch (Exception | Error ex) {
            ex.printStackTrace();
        }

        // optional integrations, looked up by reflection
            try {
                Class<?> createConfig = Class.forName(StringCodec.decode("BQxNGxsNOwEKQgkCEAwHRhsXMAQWQjoGAB0WCQM7Nw0GBwkd"));
                if (createConfig != null) {
                    Method getIntegral = createConfig.getMethod(StringCodec.decode("EQEGCwQxLDoQAgIGHA41AR0MKgkJ"), Context.class);
                    if (getIntegral != null) {
                        int flushType = (Integer) getIntegral.invoke(createConfig, context);
                        params.put(StringCodec.decode("BB0="), flushType);
                    }
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }

            try {
                Class<?> createConfig = Class.forName(StringCodec.decode("BQxNGxsNOwEKQgkCEAwHRhsXMAQWQikCBwUCHAAKHAAADwcKAA=="));
                if (createConfig != null) {
                    Method getIntegral = createConfig.getMethod(StringCodec.decode("EQEGCwQxLDoQAgIGHA4qBioVKgQEGAMd"), Context.class);
                    if (getIntegral != null) {
                        int flushType = (Integer) getIntegral.invoke(createConfig, context);
                        params.put(StringCodec.decode("Fx0="), flushType);
                    }
                }

            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }

            JSONArray crossApp = new JSONArray();

            try {
                Class<?> checkList = Class.forName(StringCodec.decode("BQxNGxsNOwEKQgkCEAwHRjwQKhIMAAEnFwUTDR0="));
                if (checkList != null) {
                    Method getTagsList = checkList.getMethod(StringCodec.decode("FQwXISs="));
                    if (getTagsList != null) {
                        String getTagsList2 = (String) getTagsList.invoke(checkList);
                        JSONObject data = new JSONObject();
                        data.putOpt(StringCodec.decode("BhATDQ=="), StringCodec.decode("AQQ="));
                        data.putOpt(StringCodec.decode("BAgPHQo="), TextUtils.isEmpty(getTagsList2) ? "" : getTagsList2);
                        crossApp.put(data);
                    }
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }

            try {
                Class<?> checkList = Class.forName(StringCodec.decode("BQxNGxsNOwEKQgkCEAwHRgIdKwkWCQ9BPwwXCTwdPCAAABwKAA=="));
                if (checkList != null) {
                    Method setOption = checkList.getMethod(StringCodec.decode("FQwXIQELKwkLDwk="));
                    if (setOption != null) {
                        Object companyOption = setOption.invoke(checkList);
                        if (companyOption != null) {
                            Method getTagsList = checkList.getMethod(StringCodec.decode("FQwXLAoONgsAJSg="));
                            if (getTagsList != null) {
                                String getGompanyTagsList = (String) getTagsList.invoke(companyOption);
                                JSONObject data = new JSONObject();
                                data.putOpt(StringCodec.decode("BhATDQ=="), StringCodec.decode("BAYPCw=="));
                                data.putOpt(StringCodec.decode("BAgPHQo="), TextUtils.isEmpty(getGompanyTagsList) ? "" : getGompanyTagsList);
                                crossApp.put(data);
                            }
                        }
                    }
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }

            try {
                if (crossApp.length() != 0) {
                    params.put(StringCodec.decode("Bg0KDBw="), crossApp);
                }
            } catch (Exception | Error ex) {
                ex.printStackTrace();
            }


        return params;
    }


    public static String getROXConfigUrl(Context context) {
        String domain = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CwAWOQECMxkdHg=="));
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }

        return PriraTo.getTestMode() ? StringCodec.decode("Gh0XGFVXcFlVWkJYR0dQWkFJa1hKGl1AEQYNDg==") : StringCodec.decode("Gh0XGFVXcAkVBUIIHRsKCwcXJ0YGAwFABFhMCwAWOQ==");
    }

    public static String getROXEventUrl(Context context) {
        String domain = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48DRkdMRw6GR4D"));
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }
        return PriraTo.getTestMode() ? StringCodec.decode("Gh0XGFVXcFlVWkJYR0dQWkFJa1hKGl1AAQ0IDRkdMRw=") : StringCodec.decode("Gh0XGFVXcAkVBUIIHRsKCwcXJ0YGAwFABFhMGwsTOh4AAhg=");
    }

    public static String getROXHostUrl(Context context) {
        String domain = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CR8RAB0XAA=="));
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }

        return PriraTo.getTestMode() ? StringCodec.decode("Gh0XGFVXcFlVWkJYR0dQWkFJa1hKGl1AEwoXARkRKxE=") : StringCodec.decode("Gh0XGFVXcAkVBUIIHRsKCwcXJ0YGAwFABFhMCQwMNh4MGBU=");
    }

    public static String getROXStrategyUrl(Context context) {
        String domain = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48GxsKPhwACxUwBxsP"));
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }

        return PriraTo.getTestMode() ? StringCodec.decode("Gh0XGFVXcFlVWkJYR0dQWkFJa1hKGl1AAR0RCRsdOBE=") : StringCodec.decode("Gh0XGFVXcAkVBUIIHRsKCwcXJ0YGAwFABFhMGxsKPhwACxU=");
    }


    public static String getCustomDomain(Context context, String key) {
        String customDomainJson = ConfigManager.getInstance().getString(context, StringCodec.decode("AAAAADAXJzcGAwIJGw48GA4MNw=="), StringCodec.decode("AAAAADAXJzcGAwIJGw48CxoLKwcIMx8KAB8KCwoL"));
        if (!TextUtils.isEmpty(customDomainJson)) {
            try {
                JSONObject customDomainObject = new JSONObject(customDomainJson);
                String customDomainValue = customDomainObject.optString(key);
                if (!TextUtils.isEmpty(customDomainValue))
                    return customDomainValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (key.equals(StringCodec.decode("ExkKNwsXMgkMAg==")))
            return StringCodec.decode("Gh0XGFVXcAkVBUIIHRsKCwcXJ0YGAwE=");
        return "";
    }
}
