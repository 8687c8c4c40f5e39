/*
 * Wraps one shared DataFlyer client for event upload. The constructor builds it with a product
 * value and a UidEventCallback. init then sets the app id, encryption key and IV, device id and
 * server URL once. The other methods pass events, URL changes and device identifier lookups
 * through to the client, and IntStat sends its JSON event strings through getInstance().sendEvent.
 */
package com.prirato.base.dataflyer;

import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.eventextra.UidEventCallback;
import com.prirato.base.utils.ConfHelper;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;
import com.tornerel.ads.dataflyer.sdkapi.Product;

public class DataFlyerHelper {
    /**
     * Created lazily by getInstance. The second null check, made under the class lock, stops two
     * threads that both saw null from each building a client.
     */
    public static DataFlyerHelper instance;
    public DataFlyer dataFlyer;
    /**
     * Set at the start of the first init call, so later init calls change nothing.
     */
    public boolean initialized = false;

    public DataFlyerHelper() {
        dataFlyer = new DataFlyer(Product.PriraTo_Sdk);
        dataFlyer.setEventCallback(new UidEventCallback(this));
    }

    public static DataFlyerHelper getInstance() {
        if (instance == null) {
            synchronized (DataFlyerHelper.class) {
                if (instance == null) {
                    instance = new DataFlyerHelper();
                }
            }
        }

        return instance;
    }

    public void start(Context context) {
        dataFlyer.start(context);
    }

    public boolean hasInit() {
        return initialized;
    }

    /**
     * All five inputs are read on every call, even after initialization, but only the first call
     * applies them. start is called before the setters for app id, key, IV, uid, URL, interval and
     * threshold.
     */
    public void init(Context context) {
        String appId = PriraTo.getAppId();
        String eventEncodeKey = ConfHelper.getV3EventKey();
        String eventEncodeIv = ConfHelper.getV3EventIv();
        String openUDID = OpenUDIDClient.getOpenUDID(context);
        String applogUrl = CommonHelper.getROXEventUrl(context);

        if(!initialized) {
            initialized = true;

            dataFlyer.setDebugMode(PriraTo.getTestMode());
            dataFlyer.start(context);
            dataFlyer.setAppId(appId);
            if (TextUtils.isEmpty(eventEncodeKey)) {
                dataFlyer.setAesEncryptKey(ConfHelper.getV3EventKey());
            } else {
                dataFlyer.setAesEncryptKey(eventEncodeKey);
            }

            if (TextUtils.isEmpty(eventEncodeIv)) {
                dataFlyer.setAesEncryptIv(ConfHelper.getV3EventIv());
            } else {
                dataFlyer.setAesEncryptIv(eventEncodeIv);
            }

            dataFlyer.setSdkVersion(132);
            dataFlyer.setUid(openUDID);
            dataFlyer.setEventServerUrl(applogUrl);
            dataFlyer.setEventInterval(20);
            dataFlyer.setEventThreshold(10);
        }
    }

    public void sendEvent(String event) {
        dataFlyer.sendEvent(event);
    }

    /**
     * Each identifier getter returns an empty string, without calling the client, when the client
     * field is null.
     */
    public String getOAID(Context context) {
        if (dataFlyer != null) {
            return dataFlyer.getPrivacyData().getOAID(context);
        }
        return "";
    }

    public String getAndroidId(Context context) {
        if (dataFlyer != null) {
            return dataFlyer.getPrivacyData().getAndroidID(context);
        }
        return "";
    }

    public String getIMEI(Context context) {
        if (dataFlyer != null) {
            return dataFlyer.getPrivacyData().getIMEI(context);
        }
        return "";
    }

    public String getUid() {
        if (dataFlyer != null) {
            return dataFlyer.getUid();
        }
        return "";
    }

    /**
     * Replaces the URL that init set. If this runs before the first init, init overwrites the
     * value with the result of getROXEventUrl.
     */
    public void setServerUrl(String url) {
        dataFlyer.setEventServerUrl(url);
    }

    public String getGAID(Context context) {
        if (dataFlyer != null) {
            return dataFlyer.getPrivacyData().getGAID(context);
        }
        return "";
    }
}
