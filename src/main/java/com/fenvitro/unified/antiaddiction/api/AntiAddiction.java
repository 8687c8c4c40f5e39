/*
 * Provides the single entry point games use for anti-addiction features: it keeps the application
 * context, app id, channel and flags, and forwards most calls to manager singletons along with
 * that context. init has to run first, since it stores the context the other methods pass on and
 * starts the cache, device id prefetch, config, real-name status query, time-limit, compliance and
 * embed SDK in that order. Every real-name request goes through startRealName, which either hands
 * back the stored user at once or verifies through the SDK page or a supplied name and ID number,
 * then saves the result and posts a RealNameEvent. A callback registered in init turns those
 * events into "w_real_name_auth" reports to the embed SDK.
 */
package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.DialogHelper;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.device.DeviceIdHelper;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.event.EventCallback;
import com.fenvitro.unified.antiaddiction.api.event.EventManager;
import com.fenvitro.unified.antiaddiction.api.event.RealNameEvent;
import com.fenvitro.unified.antiaddiction.api.event.TimeLimitEvent;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.ComplianceFacade;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameCallback2;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameManager;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameResultImpl;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeLimitManager;

import java.util.HashMap;
import java.util.Map;

import we.studio.embed.EmbedSDK;

public class AntiAddiction implements IFunction {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static AntiAddiction instance;

    /**
     * Application context from init; null before init, so methods that hand it to managers or to
     * EmbedSDK depend on init having run.
     */
    private Context context;

    @Override
    public Context getContext() {
        return context;
    }

    private String channel;

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public void setChannel(String channel) {
        Logger2.log("AntiAddiction", "setChannel: " + channel);
        this.channel = channel;
    }

    private String appId;

    public String getAppId() {
        return appId;
    }

    private boolean debugMode;

    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public void setDebugMode(boolean debugMode) {
        Logger2.log("AntiAddiction", "setDebugMode: " + debugMode);
        this.debugMode = debugMode;
    }

    /**
     * Starts as true and is only changed through setAutoShowTimeLimitPage.
     */
    private boolean autoShowTimeLimitPage = true;

    @Override
    public boolean getAutoShowTimeLimitPage() {
        return autoShowTimeLimitPage;
    }

    @Override
    public void setAutoShowTimeLimitPage(boolean autoShowTimeLimitPage) {
        Logger2.log("AntiAddiction", "autoShowTimeLimitPage: " + autoShowTimeLimitPage);
        this.autoShowTimeLimitPage = autoShowTimeLimitPage;
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static IFunction getInstance() {
        if (instance == null) {
            synchronized (AntiAddiction.class) {
                if (instance == null) {
                    instance = new AntiAddiction();
                }
            }
        }
        return instance;
    }

    private AntiAddiction() {
    }

    /**
     * Static so the test server can be set before getInstance or init; it only forwards to
     * RequestUtils.
     */
    public static void setTestServer(String testServer) {
        RequestUtils.setTestServer(testServer);
    }

    public static String getSdkVersion() {
        return "3.7";
    }

    @Override
    public void init(final Context context, String appId) {
        Logger2.log("AntiAddiction", "init");

        // Only the application context is kept, because this singleton outlives any Activity that
        // might be passed in.
        this.context = context.getApplicationContext();
        this.appId = appId;

        CacheManager.instance.init(context);

        // Fetches the device id on a background thread so later lookups find it cached.
        DeviceIdHelper.prefetchDeviceId(this.context);

        ConfigManager.INSTANCE.start(this.context);

        RealNameManager.INSTANCE.queryRealNameStatusIfNeeded(this.context, false);
        TimeLimitManager.instance.start2(this.context);

        ComplianceFacade.INSTANCE.init(this.context);

        // Failures from the embed SDK, including Error subclasses, are printed and swallowed so
        // init still registers the event callback below.
        try {
            EmbedSDK.getInstance().init(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        // Translates real-name events into embed reports: action 1 reports failure; action 2
        // reports success with the stored user's age only when its result is non-null and
        // successful, and failure otherwise. Other actions and time-limit events report nothing.
        EventManager.INSTANCE.registerCallback(new EventCallback() {
            @Override
            public void onRealName(RealNameEvent realNameEvent) {
                if (realNameEvent.getAction() == 1) {
                    reportRealName(false);
                } else if (realNameEvent.getAction() == 2) {
                    RealNameResult realNameResult = realNameEvent.getResult();
                    if (realNameResult == null) {
                        reportRealName(false);
                    } else if (realNameResult.isSuccess()) {
                        // The user is read back from UserManager, which startRealName saves to
                        // before posting the event; a successful result for a user aged 17 is
                        // reported with result 1 and value 17.
                        User user = UserManager.INSTANCE.getUser(AntiAddiction.this.context);
                        reportRealNameToEmbed(true, user.getAge());
                    } else {
                        reportRealName(false);
                    }
                }
            }

            @Override
            public void onTimeLimit(TimeLimitEvent timeLimitEvent) {
            }
        });
    }

    /**
     * Resets the cached play and today durations and the user manager, and calls ConfigManager's
     * logout, while the stored context, app id and the event callback from init stay in place.
     */
    @Override
    public void logout() {
        Logger2.log("AntiAddiction", "logout");

        CacheManager.instance.clearPlayDuration(this.context);
        CacheManager.instance.clearTodayDuration(this.context);

        UserManager.INSTANCE.clear();

        ConfigManager.INSTANCE.logout();
    }

    @Override
    public void realName(RealNameCallback callback) {
        // Defaults the source stage to 0 and uses the SDK page.
        realName(0, callback);
    }

    @Override
    public void realName(int sourceStage, RealNameCallback callback) {
        Logger2.log("AntiAddiction", "realName, source: " + sourceStage);

        // The SDK page collects the name and ID number itself, so empty strings are passed here.
        boolean useSdkPage = true;
        startRealName(useSdkPage, sourceStage, "", "",  callback);
    }

    @Override
    public void realName(String name, String idNumber, RealNameCallback callback) {
        // Defaults the source stage to 1 for a caller-supplied name and ID number.
        realName(1, name, idNumber, callback);
    }

    @Override
    public void realName(int sourceStage, String name, String idNumber, RealNameCallback callback) {
        // The ID number is never logged; it shows as three asterisks when present and as empty
        // otherwise.
        Logger2.log("AntiAddiction", "realName, name: " + name + ", idNumber: " + (TextUtils.isEmpty(idNumber) ? "" : "***"));

        boolean useSdkPage = false;
        startRealName(useSdkPage, sourceStage, name, idNumber, callback);
    }

    /**
     * Age 0 makes reportRealNameToEmbed leave out the value entry, so failures carry only the
     * result.
     */
    private void reportRealName(boolean success) {
        reportRealNameToEmbed(success, 0);
    }

    /**
     * Sends result as "1" or "0" and adds value only for a positive age, so a failure yields just
     * result "0". Any exception or Error is printed and swallowed so reporting never interrupts
     * the real-name flow.
     */
    private void reportRealNameToEmbed(boolean success, int age) {
        try {
            Logger2.log("AntiAddiction", "reportRealNameAuthToEmbed, success: " + success + ", age: " + age);
            Map<String, String> params = new HashMap<>();
            params.put("result", String.valueOf(success ? 1 : 0));
            if (age > 0) {
                params.put("value", String.valueOf(age));
            }
            EmbedSDK.reportCustomEvent(context, "w_real_name_auth", params);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * When real name is disabled in config, or the stored user already succeeded, the stored user
     * is handed back at once with no event. Otherwise the SDK page runs, or the local check
     * followed by server verification. Each path delivers the user through dispatchCallback.
     */
    private void startRealName(boolean useSdkPage, final int source, final String inputName, final String inputIdNumber, final RealNameCallback callback) {
        Logger2.log("AntiAddiction", "realNameImpl, useSdkPage: " + useSdkPage + ", source: " + source);

        // One user object is captured by both verification callbacks, which update and save it
        // before passing it to the caller.
        final LocalUser user = UserManager.INSTANCE.getUser(context);
        Logger2.log("AntiAddiction", "user: " + user);

        if (!ConfigManager.INSTANCE.getConfig().isEnableRealName()) {
            Logger2.log("AntiAddiction", "RealName is...");
            // callback current local user
            dispatchCallback(callback, user);
        } else {
            Logger2.log("AntiAddiction", "RealName is enable");
            if (user.getRealNameResult().isSuccess()) {
                Logger2.log("AntiAddiction", "RealName is success");
                // callback history user
                dispatchCallback(callback, user);
            } else {
                Logger2.log("AntiAddiction", "RealName is processing, fail or initial");
                if (useSdkPage) {
                    // Order inside onFinish matters: the user is saved before the caller is
                    // notified and before the event fires, so the init event callback reads the
                    // updated age.
                    RealNameManager.INSTANCE.startRealNameActivity(context, source, new RealNameCallback2() {

                        @Override
                        public void onFinish(RealNameResultImpl realNameResult) {
                            // A null result keeps the user's previous result; the caller still
                            // gets the user, and the event carries the code-2 fallback result from
                            // notifyRealNameResult.
                            if (realNameResult != null) {
                                Logger2.log("AntiAddiction", "RealName onFinish: " + realNameResult);
                                user.setRealNameResult(realNameResult);
                                // save the updated user
                                UserManager.INSTANCE.saveUser(context, user);
                            } else {
                                Logger2.log("AntiAddiction", "RealName onFinish: RealNameResult is null");
                            }

                            // callback processing & success user
                            dispatchCallback(callback, user);

                            notifyRealNameResult(source, realNameResult);
                        }
                    });
                } else {
                    // 本地检测
                    String error = RealNameManager.localCheckNameAndIdNumber(context, inputName, inputIdNumber);
                    // An empty string from the local check means the input passed; the name and ID
                    // number are saved before server verification, so they remain on the user even
                    // if verification returns null.
                    if (TextUtils.isEmpty(error)) {
                        // 更新实名信息
                        user.setName(inputName);
                        user.setIdNumber(inputIdNumber);
                        UserManager.INSTANCE.saveUser(context, user);
                        RealNameManager.INSTANCE.verifyRealName(context, inputName, inputIdNumber, new RealNameCallback2() {
                            @Override
                            public void onFinish(RealNameResultImpl realNameResult) {
                                if (realNameResult != null) {
                                    Logger2.log("AntiAddiction", "RealName onFinish: " + realNameResult.toJsonString());
                                    user.setRealNameResult(realNameResult);
                                    // save the updated user
                                    UserManager.INSTANCE.saveUser(context, user);
                                } else {
                                    Logger2.log("AntiAddiction", "RealName onFinish: RealNameResult is null");
                                }

                                // callback processing & success user
                                dispatchCallback(callback, user);

                                notifyRealNameResult(source, realNameResult);
                            }
                        });
                    } else {
                        // Rejected input never reaches the server: the error is shown in a dialog,
                        // the caller gets the unchanged user, and an action-2 event carries a
                        // code-2 result with the error text.
                        DialogHelper.show(context, error);
                        dispatchCallback(callback, user);

                        EventManager.INSTANCE.callbackRealNameEvent(
                                new RealNameEvent(source, 2, new RealNameResultImpl(2, error)));
                    }
                }
            }
        }
    }

    /**
     * Always posts action 2 and swaps a null result for a code-2 result, so event listeners never
     * see a null result from this path.
     */
    private void notifyRealNameResult(int source, RealNameResult realNameResult) {
        EventManager.INSTANCE.callbackRealNameEvent(
                new RealNameEvent(
                        source,
                        2,
                        realNameResult != null ? realNameResult : new RealNameResultImpl(2, "Server return null result")));
    }

    /**
     * A null callback is ignored. On the main thread onFinish runs immediately; otherwise it is
     * posted to the main looper and runs later, so callers always receive the user on the main
     * thread.
     */
    private void dispatchCallback(final RealNameCallback callback, final User user) {
        if (callback != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                callback.onFinish(user);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(user);
                    }
                });
            }
        }
    }

    @Override
    public TimeLimit checkTimeLimitStatus() {
        Logger2.log("AntiAddiction", "checkTimeLimitStatus");
        TimeLimit result = TimeLimitManager.instance.getTimeLimit(context);
        return result;
    }

    @Override
    public void registerTimeLimitCallback(TimeLimitCallback callback) {
        Logger2.log("AntiAddiction", "registerTimeLimitCallback");
        TimeLimitManager.instance.registerCallback(callback);
    }

    @Override
    public void unregisterTimeLimitCallback(TimeLimitCallback callback) {
        Logger2.log("AntiAddiction", "unregisterTimeLimitCallback");
        TimeLimitManager.instance.unregisterCallback(callback);
    }

    @Override
    public void showAgeTipsPage(AgeTipsCallback callback) {
        Logger2.log("AntiAddiction", "showAgeTipsPage");
        // The compliance methods below all pass the stored context through to ComplianceFacade
        // unchanged.
        ComplianceFacade.INSTANCE.showAgeTipsPage(context, callback);
    }

    @Override
    public void showAgeTipsIcon(ViewGroup adContainer, AgeTipsListener ageTipsListener) {
        Logger2.log("AntiAddiction", "showAgeTipsIcon");
        ComplianceFacade.INSTANCE.showAgeTipsIcon(context, adContainer, ageTipsListener);
    }

    @Override
    public void showHealthGamePage(HealthGameTipsListener callback) {
        Logger2.log("AntiAddiction", "showHealthGamePage");
        ComplianceFacade.INSTANCE.showHealthGamePage(context, callback);
    }

    @Override
    public byte[] getAgeTipsImageByteArray() {
        Logger2.log("AntiAddiction", "getAgeTipsImageByteArray");
        return ComplianceFacade.INSTANCE.getAgeTipsImageByteArray(context);
    }

    @Override
    public GameComplianceInfo getGameComplianceInfo() {
        Logger2.log("AntiAddiction", "getGameComplianceInfo");
        return ComplianceFacade.INSTANCE.getGameComplianceInfo(context);
    }

    /**
     * Reads the user through UserManager with the stored context, which the startRealName
     * callbacks keep current via saveUser.
     */
    @Override
    public User getUser() {
        return UserManager.INSTANCE.getUser(context);
    }
}
