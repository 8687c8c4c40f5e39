/*
 * Sets up and exposes the process-wide SDK state. init runs once: it keeps the application context
 * and app id, starts event tracking, hooks LifecycleManager into the Application, builds the
 * DataFlyer client and reports the start events. It then asks ConfigRequest for the Global config,
 * and DataFlyer gets its server, interval and threshold and is started only in that asynchronous
 * reply. Because inited is set before the reply arrives, isInited can be true while DataFlyer is
 * not yet started. The getters and getGlobal rely on the context stored by init.
 */
package com.tornerel.ads.core.internal.adcore;

import android.app.Application;
import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.segment.Segment;
import com.tornerel.ads.core.api.tracker.custom.EventCallback;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.lifecycle.LifecycleManager;
import com.tornerel.ads.core.internal.tracker.EventReporter;
import com.tornerel.ads.core.internal.tracker.EventTracker;
import com.tornerel.ads.dataflyer.sdkapi.DataFlyer;
import com.tornerel.ads.dataflyer.sdkapi.PrivacyData;
import com.tornerel.ads.dataflyer.sdkapi.Product;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * The SDK object. init starts the analytics, registers the lifecycle manager, makes the event batcher and fetches the
 * Global config, whose event settings the batcher then uses. Events: 1000 app start, 1001 init start, 1002 init end.
 */
public class SdkCore extends TorneRelAds {
    private static final String TAG = "SdkCore";
    /**
     * Built eagerly when the class loads, so getInstance needs no lock and never returns null.
     */
    private static final SdkCore instance = new SdkCore();

    /**
     * getEventCallbacks hands this set out as is, so callers add and remove entries directly;
     * being copy-on-write, it can be iterated while another thread changes it.
     */
    private final CopyOnWriteArraySet<EventCallback> eventCallbacks = new CopyOnWriteArraySet<>();
    /**
     * Volatile so a thread calling isInited sees the value written inside the synchronized init.
     */
    private volatile boolean inited;
    private Context context;
    private String appId;
    private String testServer;
    private DataFlyer dataFlyer;

    public static SdkCore getInstance() {
        return instance;
    }

    @Override
    public synchronized void init(Context context, String appId) {
        // Together with synchronized, this check makes a second call change nothing, even when it
        // passes another appId.
        if (inited) return;
        this.context = context.getApplicationContext();
        this.appId = appId;
        LogUtil.d(TAG, "init, appId: " + appId);

        EventTracker.init(this.context);
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(LifecycleManager.getInstance());
        }
        dataFlyer = new DataFlyer(Product.TorneRel_Ads);
        dataFlyer.setAppId(appId);
        // Set before the start events are reported and before the config reply arrives, so
        // isInited is already true while the reply is pending.
        inited = true;
        reportEvent(1000);
        reportEvent(1001);

        ConfigRequest.getInstance().requestGlobal(this.context, new GetGlobalListener() {
            @Override
            public void onGlobal(Object global) {
                Global config = (Global) global;
                dataFlyer.setEventServerUrl(config.getEventUrl());
                // The config value is divided by 1000 before it is used, so 30000 becomes 30.
                dataFlyer.setEventInterval(config.getEventInterval() / 1000);
                dataFlyer.setEventThreshold(config.getEventThreshold());
                // Started only after the server URL, interval and threshold have been set from the
                // config.
                dataFlyer.start(SdkCore.this.context);
                reportEvent(1002);
            }
        });
    }

    private void reportEvent(int eventId) {
        try {
            // JSONObject.put declares a checked JSONException; catching it here keeps a failed
            // report from breaking init.
            EventReporter.reportEvent(new JSONObject().put("neid", eventId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public Segment getSegment() {
        return null; // nothing in the tree sets a user segment
    }

    @Override
    public String getTestServer() {
        return testServer;
    }

    @Override
    public void setTestServer(String testServer) {
        this.testServer = testServer;
    }

    @Override
    public boolean isNetworkDebugMode(Network network) {
        return false;
    }

    @Override
    public int getDownloadConfirmNetwork() {
        return 0;
    }

    @Override
    public boolean checkPrEnable() {
        return ConfigRequest.getInstance().getGlobal(context).isPrEnabled();
    }

    @Override
    public String getOAID() {
        return new PrivacyData().getOAID(context);
    }

    public DataFlyer getDataFlyer() {
        return dataFlyer;
    }

    public CopyOnWriteArraySet<EventCallback> getEventCallbacks() {
        return eventCallbacks;
    }

    /**
     * Hands the Global config to the listener: the fetched one, else the stored one, else the defaults.
     *
     * @param listener the listener
     */
    public void getGlobal(GetGlobalListener listener) {
        // The listener may be called after this method returns; context stays null until init has
        // run.
        ConfigRequest.getInstance().requestGlobal(context, listener);
    }

    public interface GetGlobalListener {
        void onGlobal(Object global);
    }
}
