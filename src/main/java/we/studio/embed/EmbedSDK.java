/*
 * Exposes the analytics SDK's entry point through a lazily created singleton. Chainable setters
 * write global static flags and values in EmbedConstant. A one-time init starts the event
 * pipeline, reports start-up events and launches helper classes. Static report methods turn app
 * actions into named events with string parameter maps. Most of them forward to EmbedImpl, while
 * reportWThirdID calls EventIoHolder directly. getContext returns null until init has run, so
 * helpers that read it depend on init having been called first.
 */
package we.studio.embed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.satori.sdk.io.event.core.openapi.EventIoConfig;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmbedSDK{
    /**
     * Created by createInstance under the class lock; the chainable setters return this object so
     * calls can be strung together.
     */
    private static EmbedSDK sEmbedSDK = null;
    /**
     * Holds the context from the first init call; it stays null before init and is not replaced by
     * later init calls, because those return early.
     */
    private static Context mContext;
    /**
     * Static and package-private; once true, every later init call only logs and returns.
     */
    static boolean isInit = false;
    /**
     * Created and registered with the Application during the first init only.
     */
    private ActivityLifecycleListener activityLifecycleListener;

    /**
     * Locks the class on every call, then createInstance locks again (the lock is reentrant) and
     * rechecks, so concurrent first callers still get one instance.
     */
    public static EmbedSDK getInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                createInstance();
            }
        }

        return sEmbedSDK;
    }

    private static void createInstance() {
        synchronized (EmbedSDK.class) {
            if (sEmbedSDK == null) {
                sEmbedSDK = new EmbedSDK();
            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK enableDebugMode(boolean isEnable) {
        // Writes a global flag shared by every caller and returns the singleton, so calls chain,
        // e.g. getInstance().enableDebugMode(true).init(ctx).
        EmbedConstant.ENABLE_DEBUG_MODE = isEnable;
        return sEmbedSDK;
    }

    public EmbedSDK enableAppsFlyer(boolean isEnable) {
        // Each enable method only toggles its EmbedConstant flag; nothing in this class reads the
        // flag, so its effect comes from code that checks it later.
        EmbedConstant.ENABLE_APPSFLYER = isEnable;
        return sEmbedSDK;
    }

    public EmbedSDK enableGoEvent(boolean isEnable) {
        EmbedConstant.ENABLE_GOEVENT = isEnable;
        return sEmbedSDK;
    }

    public EmbedSDK enableUmeng(boolean isEnable) {
        EmbedConstant.ENABLE_UMENG = isEnable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFacebook(boolean isEnable) {
        EmbedConstant.ENABLE_FACEBOOK = isEnable;
        return sEmbedSDK;
    }

    public EmbedSDK enableFireBase(boolean isEnable) {
        EmbedConstant.ENABLE_FIREBASE = isEnable;
        return sEmbedSDK;
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK enableEventExpired(boolean isEnable) {
        EmbedConstant.ENABLE_EVENT_EXPIRED = isEnable;
        return sEmbedSDK;
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK enableWhiteList(boolean isEnable) {
        EmbedConstant.ENABLE_WHITE_LIST = isEnable;
        return sEmbedSDK;
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK enableBlackList(boolean isEnable) {
        EmbedConstant.ENABLE_BLACK_LIST = isEnable;
        return sEmbedSDK;
    }

    /**
     * Runs its body once; a second call logs and returns without using the new context. The order
     * matters: the event pipeline starts first, mContext is stored before the reports that pass
     * it, and the listener, the Torne helper and the Shuzilm helper start last.
     */
    public synchronized void init(Context context) {
        if (isInit) {
            EmbedLog.d("Embed-sdk has init.");
            return;
        }

        // Runs before any report so the pipeline exists when events go out; initEventIO swallows
        // its own failures, so init carries on either way.
        initEventIO(context);
        // Set before the remaining steps, so even if a step below throws, later calls still return
        // early.
        isInit = true;
        EmbedLog.d("Embed-sdk version is " + getSdkVersion());
        // The report calls below pass EmbedSDK.mContext rather than the argument, so it must be
        // stored first.
        EmbedSDK.mContext = context;
        refreshConfig();
        // The first-install event is sent only while the first_install key is absent from
        // EmbedSPUtil storage.
        if (!EmbedSPUtil.contains("first_install")) {
            EmbedImpl.getInstance().reportFirstInstall(EmbedSDK.mContext);
        }

        EmbedImpl.getInstance().reportAppStart(EmbedSDK.mContext);
        // Sends the offset value from EmbedHelper alongside the app-start event.
        EmbedImpl.getInstance().reportOffsetAcquire(EmbedSDK.mContext, EmbedHelper.getOffsetAcquire());
        // Receives the application context rather than the caller's context.
        CheckAppStatusHelper.INSTANCE.startCheck(EmbedSDK.mContext.getApplicationContext());

        // The application context is cast to Application to register the callbacks; the null check
        // keeps this instance from registering a second listener.
        if (activityLifecycleListener == null) {
            activityLifecycleListener = new ActivityLifecycleListener();
            ((Application)context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(activityLifecycleListener);
        }

        try {
            TorneRelHelper.INSTANCE.init(context.getApplicationContext());
        } catch (Exception | Error e) {
            EmbedLog.e("TorneRelHelper init failed");
        }

        // ShuzilmHelper.init catches its own failures.
        ShuzilmHelper.init(context.getApplicationContext());
    }

    private void initEventIO(Context context) {
        try {
            // Builds the config from the Application, creates the holder from it and calls fire to
            // start it; any Throwable is printed and swallowed so init continues.
            EventIoConfig eventIoConfig = EventIoConfigFactory.toBuilder((Application) context.getApplicationContext()).build();
            EmbedLog.i("token:" + context.getPackageName());
            EventIoHolder eventIoHolder = EventIoHolder.createHolder(eventIoConfig);
            eventIoHolder.fire();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK setRefreshConfigTimeUnit(long timeUnit) {
        // Writes a global time unit into EmbedConstant and returns this, which is the singleton
        // when reached through getInstance.
        EmbedConstant.REFRESH_CONFIG_TIME_UNIT = timeUnit;
        return this;
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK setExpiredTimeUnit(long timeUnit) {
        EmbedConstant.EVENT_EXPIRED_TIME_UNIT = timeUnit;
        return this;
    }

    @Deprecated
    private static void refreshConfig() {
        // Loads stored values into EmbedConstant: the expired date defaults to 0 and the
        // first-install timestamp defaults to the current time when nothing is stored. The casts
        // require the stored values to be Longs.
        EmbedConstant.eventExpiredDate = (Long) EmbedSPUtil.get("event_expired_date", 0l);
        EmbedConstant.FIRST_INSTALL_TIMESTAMP = (Long) EmbedSPUtil.get("first_install_timestamp", System.currentTimeMillis());
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public static void setBlacklist(List<String> list) {
        // Passes the list to TrackManager as given.
        TrackManager.setBlacklist(list);
    }

    @Deprecated
    public static void setWhitelist(List<String> list) {
        TrackManager.setWhitelist(list);
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public static void setBlacklist(String nameArray) {
        // A comma-separated string is split into a list, e.g. "a,b" gives [a, b]; String.split
        // drops trailing empty parts, so "a,b," also gives [a, b], while spaces are kept. Null or
        // empty input returns without calling TrackManager, so any existing list stays as it was.
        if (!TextUtils.isEmpty(nameArray)) {
            EmbedLog.d("setBlacklist for unity: " + nameArray);
            String[] array = nameArray.split(",");
            TrackManager.setBlacklist(new ArrayList<String>(Arrays.asList(array)));
        }
    }

    @Deprecated
    public static void setWhitelist(String nameArray) {
        // Same splitting as setBlacklist(String), e.g. "x,,y" gives three entries with an empty
        // one in the middle.
        if (!TextUtils.isEmpty(nameArray)) {
            EmbedLog.d("setWhitelist for unity: " + nameArray);
            String[] array = nameArray.split(",");
            TrackManager.setWhitelist(new ArrayList<String>(Arrays.asList(array)));
        }
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public static void setEventProperty(Context context, String key, String value) {
        // Persists the pair in EventSPUtil storage and logs both key and value.
        EventSPUtil.put(key, value);
        EmbedLog.d("Embed-sdk setEventProperty: key = " + key + ", value = " + value);
    }

    @Deprecated
    public static void removeEventProperty(Context context, String key) {
        EventSPUtil.remove(key);
        EmbedLog.d("Embed-sdk removeEventProperty:key = " + key);
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public static void setUserProperty(Context context, String key, String value) {
        EmbedImpl.getInstance().setFireBaseUserProperty(context, key, value);
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public static void setUserAppId(Context context, String appId) {
        // Applies the same id in four places: three EmbedImpl setters and the EventIoHolder
        // customer user id.
        EmbedImpl.getInstance().setFireBaseUserId(context, appId);
        EmbedImpl.getInstance().setAppsFlyerCustomerUserId(appId);
        EmbedImpl.getInstance().setGoEventCustomerUserId(appId);
        EventIoHolder.getHolder().setCustomerUserId(appId);
    }

    /*
    * DEPRECATED
    * */
    @Deprecated
    public EmbedSDK setEventExpiredConfigUrl(String url) {
        // Stores the URL in a global EmbedConstant field and returns the singleton.
        EmbedConstant.EVENT_EXPIRED_CONFIG_URL = url;
        return sEmbedSDK;
    }

    /*=========================================Embed Events Start=========================================*/

    /**
     * 注册完成
     * @param method 注册方式
     */
    public static void reportSignUpSuccess(Context context, String method) {
        // This method and the other named sign-up, log-in, purchase, subscription and reward
        // reports pass their arguments unchanged to the EmbedImpl method of the same name.
        EmbedImpl.getInstance().reportSignUpSuccess(context, method);
    }

    /**
     * 注册失败
     * @param method 注册方式
     * @param result 注册失败结果描述
     */
    public static void reportSignUpFailed(Context context, String method, String result) {
        EmbedImpl.getInstance().reportSignUpFailed(context, method, result);
    }


    /**
     * 登录游戏完成
     * @param method 登录方式
     */
    public static void reportLogInSuccess(Context context, String method) {
        EmbedImpl.getInstance().reportLogInSuccess(context, method);
    }

    /**
     * 登录游戏失败
     * @param method 登录方式
     * @param result 登录失败结果描述
     */
    public static void reportLogInFailed(Context context, String method, String result) {
        EmbedImpl.getInstance().reportLogInFailed(context, method, result);
    }

    /**
     * 退出登录成功回调
     */
    public static void reportLogOutSuccess(Context context) {
        EmbedImpl.getInstance().reportLogOutSuccess(context);
    }

    /**
     * 退出登录失败回调
     * @param err 错误描述
     */
    public static void reportLogOutFailed(Context context, String err) {
        EmbedImpl.getInstance().reportLogOutFailed(context, err);
    }

    /**
     * 支付请求上报
     * @param productId 预下单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     */
    public static void reportPurchaseRequest(Context context, String productId, String currencyType, String currencyAmount) {
        // Amount and currency arrive as strings and are passed on without parsing.
        EmbedImpl.getInstance().reportPurchaseRequest(context, productId, currencyType, currencyAmount);
    }

    /**
     * 支付购买成功上报
     * @param productId 订单商品ID
     */
    public static void reportPurchaseSuccess(Context context, String productId, String currencyType, String currencyAmount) {
        EmbedImpl.getInstance().reportPurchaseSuccess(context, productId, currencyType, currencyAmount);
    }

    /**
     * 支付购买失败上报
     * @param productId 订单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     * @param err 购买失败错误描述
     */
    public static void reportPurchaseFailed(Context context, String productId, String currencyType, String currencyAmount, String err) {
        EmbedImpl.getInstance().reportPurchaseFailed(context, productId, currencyType, currencyAmount, err);
    }

    /**
     * 支付购买取消上报
     * @param productId 预下单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     */
    public static void reportPurchaseCancel(Context context, String productId, String currencyType, String currencyAmount) {
        EmbedImpl.getInstance().reportPurchaseCancel(context, productId, currencyType, currencyAmount);
    }

    /**
     * 订阅请求上报
     * @param productId 预下单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     */
    public static void reportSubRequest(Context context, String productId, String currencyType, String currencyAmount) {
        EmbedImpl.getInstance().reportSubRequest(context, productId, currencyType, currencyAmount);
    }

    /**
     * 订阅成功上报
     * @param productId 订单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     */
    public static void reportSubSuccess(Context context, String productId, String currencyType, String currencyAmount) {
        EmbedImpl.getInstance().reportSubSuccess(context, productId, currencyType, currencyAmount);
    }

    /**
     * 订阅失败上报
     * @param productId 订单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     * @param err 订阅失败错误描述
     */
    public static void reportSubFailed(Context context, String productId, String currencyType, String currencyAmount, String err) {
        EmbedImpl.getInstance().reportSubFailed(context, productId, currencyType, currencyAmount, err);
    }

    /**
     * 订阅取消上报
     * @param productId 预下单商品ID
     * @param currencyType 货币类型
     * @param currencyAmount 商品金额
     */
    public static void reportSubCancel(Context context, String productId, String currencyType, String currencyAmount) {
        EmbedImpl.getInstance().reportSubCancel(context, productId, currencyType, currencyAmount);
    }

    /**
     * 用户广告奖励
     * @param adPlatform 广告平台
     * @param adType 广告类型
     * @param adId 广告ID
     * @param rewardAmount 奖励金额
     */
    public static void reportUserADReward(Context context, String adPlatform, String adType, String adId, String rewardAmount) {
        EmbedImpl.getInstance().reportUserADReward(context, adPlatform, adType, adId, rewardAmount);
    }

    /**
     * 自定义事件
     */
    public static void reportCustomEvent(Context context, String eventName, Map<String, String> eventParams) {
        // The caller's map is passed directly; the helpers below build a fresh HashMap for each
        // call.
        EmbedImpl.getInstance().reportCustomEvent(context, eventName, eventParams);
    }

    /**
     * 开始游戏
     */
    public static void reportStartPlay(Context context, String season) {
        // Sends w_start_play with the season under item_id.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", season);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_start_play", params);
    }

    /**
     * 结束游戏
     */
    public static void reportEndPlay(Context context, String season, String level, int index) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", season);
        params.put("result", level);
        // The int index is sent as text under time, e.g. 3 becomes "3".
        params.put("time", String.valueOf(index));
        EmbedImpl.getInstance().reportCustomEvent(context, "w_end_play", params);
    }

    /**
     * 游戏匹配
     */
    public static void reportGameMatch(Context context) {
        // Sends a null parameter map, so the event carries no parameters.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_game_match", null);
    }

    /**
     * 广告场景展示
     */
    public static void reportAdSceneShow(Context context, String adId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", adId);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adscene_show", params);
    }

    /**
     * 激励广告展示
     */
    @Deprecated
    public static void reportAdRewardShow(Context context, String adId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", adId);
        // Same shape as reportAdSceneShow, but with the event name w_adreward_show.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adreward_show", params);
    }


    /**
     * 激励广告点击
     */
    public static void reportAdRewardClick(Context context, String adId) {
        Map<String, String> params = new HashMap<>();
        params.put("item_id", adId);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_adreward_click", params);
    }


    /**
     * 产出虚拟币
     */
    public static void reportResourceRequired(Context context, String item_type, double value, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("item_type", item_type);
        // String.valueOf(double) always includes a decimal point or exponent, e.g. 5 becomes "5.0"
        // and 10000000 becomes "1.0E7".
        params.put("value", String.valueOf(value));
        params.put("source", source);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_coin_acquired", params);
    }

    /**
     * 消耗虚拟币
     */
    public static void reportResourceUsed(Context context, String item_type, double value) {
        // Spend counterpart of reportResourceRequired, without a source field.
        Map<String, String> params = new HashMap<>();
        params.put("item_type", item_type);
        params.put("value", String.valueOf(value));
        EmbedImpl.getInstance().reportCustomEvent(context, "w_coin_used", params);
    }

    /**
     * 虚拟币提现
     */
    public static void reportWithDraw(Context context , String transaction_id, double value) {
        Map<String, String> params = new HashMap<>();
        // transaction_id goes under item_id and the amount as text, e.g. 12.5 becomes "12.5".
        params.put("item_id", transaction_id);
        params.put("value", String.valueOf(value));
        EmbedImpl.getInstance().reportCustomEvent(context, "w_withdraw", params);
    }

    public static void reportWithDrawFail(Context context, String transaction_id, double value, String type, String description) {
        // Carries the same fields as w_withdraw, plus type and description.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", transaction_id);
        params.put("value", String.valueOf(value));
        params.put("type", type);
        params.put("description", description);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_withdraw_fail", params);
    }

    /**
     * 页面浏览
     */
    public static void reportPageView(Context context, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_page_view", params);
    }

    /**
     * 按钮点击
     */
    public static void reportButtonClick(Context context, String page, String description, String type, String target, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("description", description);
        params.put("type", type);
        params.put("target", target);
        params.put("source", source);
        // Every argument is stored under its own key; a null argument is put into the map as a
        // null value.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_click", params);
    }

    /**
     * 支付
     */
    public static void reportPayment(Context context, String transactionid, String paymenttype, String currencytype, String currencyamount) {
        Map<String, String> params = new HashMap<>();
        // Keys here have no underscores, unlike the other events, and are sent exactly as written.
        params.put("transactionid", transactionid);
        params.put("paymenttype", paymenttype);
        params.put("currencytype", currencytype);
        params.put("currencyamount", currencyamount);
        EmbedImpl.getInstance().reportCustomEvent(context, "w_payment", params);
    }

    /**
     * 注册
     */
    public static void reportRegister(Context context) {
        // Sends w_register with a null parameter map.
        EmbedImpl.getInstance().reportCustomEvent(context, "w_register", null);
    }

    /**
     * 第三方id
     */
    public static void reportWThirdID(String item_type, String item_id) {
        // Goes straight to EventIoHolder instead of through EmbedImpl, with Object values in the
        // map; ShuzilmHelper uses it for the sm id.
        Map<String, Object> params = new HashMap<>();
        params.put("item_type", item_type);
        params.put("item_id", item_id);
        EventIoHolder.getHolder().trackEvent("w_third_id", params);
    }

    /**
     * 获取Openudid
     */
    public static String getOpenUdid(Context context) {
        // Starts as an empty string, so any Exception or Error from OpenUDIDClient yields ""
        // instead of being thrown.
        String openUdid = "";
        try {
            openUdid = OpenUDIDClient.getOpenUDID(context);
        } catch (Exception | Error e){
            e.printStackTrace();
        }
        return openUdid;
    }
    /*=========================================Embed Events End=========================================*/

    public static String getSdkVersion() {
        // Fixed version string; init writes it to the log.
        return "6.3.1";
    }

}
