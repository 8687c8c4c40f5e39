/*
 * Enforces play-time limits for the anti-addiction SDK by running a periodic check on a dedicated
 * handler thread. Each tick, checkAppStatus resets daily and tourist play totals when due, asks
 * getTimeLimit which rule applies to the current user, and adds play time only while the app is in
 * the foreground and unrestricted. It reports online and offline events when the foreground state
 * changes, then checkTimeLimit may launch TimeLimitActivity and notify registered callbacks. The
 * tick also sends a heartbeat at most once a minute. State shared between ticks lives in the
 * singleton's fields: the online flag, the session ID, tip reasons already shown and the last
 * heartbeat time.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.timelimit;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.config.ConfigManager;
import com.fenvitro.unified.antiaddiction.config.TimeLimitConfig;
import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;
import com.fenvitro.unified.antiaddiction.core.data.user.LocalUser;
import com.fenvitro.unified.antiaddiction.core.data.user.UserManager;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtils;
import com.fenvitro.unified.antiaddiction.device.DeviceIdHelper;
import com.fenvitro.unified.antiaddiction.core.util.ForegroundChecker;
import com.fenvitro.unified.antiaddiction.net.HttpClient;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameActivity;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.RealNameManager;
import com.fenvitro.unified.antiaddiction.internal.manger.realname.UserEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 时长管理
 */
public class TimeLimitManager {
    /**
     * Eagerly created singleton; the constructor is private, so every caller shares the handler,
     * online state and shown-tip list below.
     */
    public static TimeLimitManager instance = new TimeLimitManager();

    /**
     * Set once by start2 and used as the "already started" flag; the looper belongs to
     * handlerThread.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * A copy-on-write set, so notifyCallbacks can iterate while callbacks register or unregister,
     * and registering the same callback twice keeps a single entry.
     */
    private CopyOnWriteArraySet<TimeLimitCallback> callbacks = new CopyOnWriteArraySet<>();

    /**
     * Reasons whose approaching-limit tip was already shown, so each tip appears once until
     * clearTipReasons runs.
     */
    private List<Integer> shownReasons = new ArrayList<>();

    /**
     * True while the app counts as in a play session; only then is play time added and
     * checkTimeLimit run.
     */
    private boolean isOnline; // 是否在线
    private String sessionId; // 在线会话id

    private TimeLimitManager() {
    }

    /**
     * Runs when a new day starts, so the daily child tips (reasons 2, 3, 4) can show again. Reason
     * 1 stays in the list. The Integer casts select List.remove(Object); a plain int would remove
     * by index instead.
     */
    private void clearTipReasons() {
        shownReasons.remove((Integer) 2);
        shownReasons.remove((Integer) 3);
        shownReasons.remove((Integer) 4);
    }

    /**
     * 注册时长回调
     */
    public void registerCallback(TimeLimitCallback callback) {
        Logger2.log("TimeLimitManager", "registerTimeLimitCallback");
        if (callback != null) {
            callbacks.add(callback);
        } else {
            Logger2.log("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * 反注册时长回调
     */
    public void unregisterCallback(TimeLimitCallback callback) {
        Logger2.log("TimeLimitManager", "unregisterTimeLimitCallback");
        if (callback != null) {
            callbacks.remove(callback);
        } else {
            Logger2.log("TimeLimitManager", "TimeLimitCallback is null");
        }
    }

    /**
     * @return 是否是限制状态
     */
    public TimeLimit getTimeLimit(Context context) {
        TimeLimitConfig config = ConfigManager.INSTANCE.getConfig();

        Logger2.log("TimeLimitManager", "getTimeLimit");

        // Tourists are judged on their total play duration across days, children on today's
        // duration only. All other users get no limit.
        LocalUser user = UserManager.getUser(context);
        if (user.isTourist()) { // 游客
            Logger2.log("TimeLimitManager", "isTourist");

            long maxPlayTime = config.getTouristPlayDuration();

            long playTime = CacheManager.instance.getAllPlayDuration(context);
            Logger2.log("TimeLimitManager", "Tourist, maxPlayTime: " + maxPlayTime + ", playTime: " + playTime);

            // 达到最大游戏时长
            if (playTime >= maxPlayTime) {
                Logger2.log("TimeLimitManager", "reach MaxPlayTime");
                // Tourist limit already reached; this form carries no remaining time.
                return new TimeLimit(context, 1);
            } else {
                // Example: max 3,600,000 ms, played 3,000,000 ms, tip threshold 900,000 ms gives
                // 600,000 ms left. That is within the threshold, so a reason 1 tip carries
                // 600,000.
                long timeToMaxPlayTime = maxPlayTime - playTime;
                if (timeToMaxPlayTime <= config.getTimeBeforeTimeLimitTip()) {
                    Logger2.log("TimeLimitManager", "interval to MaxPlayTime <= " + config.getTimeBeforeTimeLimitTip());
                    return new TimeLimit(context, 1, timeToMaxPlayTime);
                } else {
                    Logger2.log("TimeLimitManager", "No Limit");
                    return new TimeLimit(context, 0);
                }
            }
        } else if (user.isChild()) { // 未成年
            Logger2.log("TimeLimitManager", "isChild");
            boolean isHoliday = isHoliday();

            // Reason 3 applies on holidays and reason 4 otherwise; each day type has its own daily
            // maximum from config.
            int reason = isHoliday ? 3 : 4;
            long maxPlayTime = isHoliday ? config.getChildHolidayPlayDuration() : config.getChildNonHolidayPlayDuration();
            long playTime = CacheManager.instance.getTodayPlayDuration(context);

            Logger2.log("TimeLimitManager", "Child, isHoliday: " + isHoliday + ", maxPlayTime: " + maxPlayTime + ", playTime: " + playTime);

            // 达到休息日或节假日最大游戏时长
            if (playTime >= maxPlayTime) {
                Logger2.log("TimeLimitManager", "reach MaxPlayTime");
                return new TimeLimit(context, reason);
            } else {
                long timeToMaxPlayTime = maxPlayTime - playTime;
                if (timeToMaxPlayTime <= config.getTimeBeforeTimeLimitTip()) {
                    Logger2.log("TimeLimitManager", "interval to MaxPlayTime <=" + config.getTimeBeforeTimeLimitTip());
                    return new TimeLimit(context, reason, timeToMaxPlayTime);
                } else {
                    // Only reached when the daily quota is not close. The allowed hours window is
                    // then checked on calibrated time, split into fields in the default time zone.
                    long currentTime = TimeCalibration.getCalibratedTime();
                    Date date = new Date(currentTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    int second = calendar.get(Calendar.SECOND);
                    Logger2.log("TimeLimitManager", "Child, current Time: hour-" + hour + ", minute-" + minute + ", second-" + second);

                    // Milliseconds since local midnight. Example: 20:30:15 gives 73,800,000 +
                    // 1,800,000 + 15,000 = 73,815,000. Int arithmetic is enough, because the
                    // largest value, at 23:59:59, stays under 86,400,000.
                    long passTimeToday = hour * 1000 * 60 * 60 + minute * 1000 * 60 + second * 1000; // 当天时间过去多久
                    Logger2.log("TimeLimitManager", "passTimeToday: " + passTimeToday + ", everyDayStartPlayTime: " + config.getChildEveryDayStartPlayTime() + ", everyDayEndPlayTime: " + config.getChildEveryDayEndPlayTime());

                    // 不在游戏时间段
                    if (passTimeToday < config.getChildEveryDayStartPlayTime() || passTimeToday >= config.getChildEveryDayEndPlayTime()) {
                        Logger2.log("TimeLimitManager", "not in valid play time");
                        return new TimeLimit(context, 2);
                    } else {
                        // Example: end 79,200,000 and now 78,600,000 leave 600,000 ms. With a
                        // 900,000 ms threshold that gives a reason 2 tip with 600,000 left.
                        long timeToEnd = config.getChildEveryDayEndPlayTime() - passTimeToday;
                        if (timeToEnd <= config.getTimeBeforeTimeLimitTip()) {
                            Logger2.log("TimeLimitManager", "interval to valid play time <= " + config.getTimeBeforeTimeLimitTip());
                            return new TimeLimit(context, 2, timeToEnd);
                        } else {
                            Logger2.log("TimeLimitManager", "No Limit");
                            return new TimeLimit(context, 0);
                        }
                    }
                }
            }
        } else { // 成年
            Logger2.log("TimeLimitManager", "isAdult, No Limit");
            return new TimeLimit(context, 0);
        }
    }

    /**
     * 立即检查时长
     */
    public void checkAppStatusNow(Context context) {
        // Runs one check on the calling thread rather than the handler thread, counting one period
        // of play time as a scheduled tick would.
        long checkAppStatusPeriod = ConfigManager.INSTANCE.getConfig().getCheckAppStatusPeriod();
        checkAppStatus(context.getApplicationContext(), checkAppStatusPeriod);
    }

    /**
     * 启动检测
     */
    public synchronized void start2(final Context context) {
        // Only the first call creates the thread; later calls do nothing. The period is read from
        // config once here and is not reread later.
        if (handler == null) {
            Logger2.log("TimeLimitManager", "start");
            final long checkAppStatusPeriod = ConfigManager.INSTANCE.getConfig().getCheckAppStatusPeriod();

            Logger2.log("TimeLimitManager", "checkAppStatusPeriod: " + checkAppStatusPeriod);

            handlerThread = new HandlerThread("GameAntiAddiction_TimeLimit");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The next tick is queued only after the current check finishes, so ticks are
                    // spaced by the period plus the time each check takes. Each tick still adds
                    // exactly one period of play time.
                    if (msg.what == 100) {
                        checkAppStatus(context, checkAppStatusPeriod);
                        handler.sendEmptyMessageDelayed(100, checkAppStatusPeriod); // 循环检测
                    }
                }
            };
            handler.sendEmptyMessageDelayed(100, 3000); // 首次检测
        }
    }

    /**
     * Runs on the caller's thread, in this case the handler thread, and passes the same TimeLimit
     * object to each callback.
     */
    private void notifyCallbacks(TimeLimit timeLimit) {
        Logger2.log("TimeLimitManager", "callbackTimeLimit: " + timeLimit);

        for (TimeLimitCallback callback : callbacks) {
            callback.onTimeLimit(timeLimit);
        }
    }

    /**
     * Uses the device clock, not calibrated time, and formats the date as year:month:day. The
     * pieces are joined with dots after dropping one leading zero from each, so a month of "03"
     * becomes "3".
     */
    private boolean isHoliday() {
        long currentTimeMillis = new Date().getTime();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd");
        String myDate = simpleDateFormat.format(currentTimeMillis);

        String myMonth = myDate.substring(0, 4);
        myMonth = trimLeadingZero(myMonth);
        String myDay = myDate.substring(5, 7);
        myDay = trimLeadingZero(myDay);
        String myWeek = myDate.substring(8);
        myWeek = trimLeadingZero(myWeek);

        String current = Integer.parseInt(myMonth) + "." + Integer.parseInt(myDay) + "." + Integer.parseInt(myWeek);
        Logger2.log("TimeLimitManager", "isHoliday, current: " + current);

        // Holiday info is a comma-separated list; an entry must match the built string exactly,
        // since no whitespace is trimmed.
        String[] holidayArray = ConfigManager.INSTANCE.getConfig().getHolidayInfo().split(",");
        return Arrays.asList(holidayArray).contains(current);
    }

    private void checkAppStatus(Context context, long period) {
        // A zero first-launch time means nothing is stored yet. It is stored together with the
        // tourist reset time, so the tourist interval is counted from first launch.
        if (CacheManager.instance.getFirstLaunchTime(context) == 0) {
            Logger2.log("TimeLimitManager", "saveFirstLaunchTime");
            CacheManager.instance.saveFirstLaunchTime(context); // 保存首次启动时间
            CacheManager.instance.saveTouristClearPlayDurationTime(context); // 保存游客清除游戏时长时间
        }

        if (CacheManager.instance.getLastPlayTime(context) == 0) {
            Logger2.log("TimeLimitManager", "saveLastPlayTime");
            CacheManager.instance.saveLastPlayTime(context);
        }

        Logger2.log("TimeLimitManager", "check app status");

        // 自然日清除游戏时长
        Logger2.log("TimeLimitManager", "check if need clear play duration");
        // Compares the previous tick's time with today. A new day resets today's duration and lets
        // the daily tips show again.
        if (TimeCalibration.isSameDay(CacheManager.instance.getLastPlayTime(context))) {
            Logger2.log("TimeLimitManager", "toady is same day with last day");
        } else {
            Logger2.log("TimeLimitManager", "toady is diff day with last day, clear play duration");
            CacheManager.instance.clearTodayDuration(context);
            Logger2.log("TimeLimitManager", "today is diff day with last day, remove some reason from tip list");
            clearTipReasons();
        }
        // Saved on every tick, so the next day comparison is always against the most recent check.
        CacheManager.instance.saveLastPlayTime(context);

        // 清除游客游戏时长
        if (UserManager.getUser(context).isTourist()) {
            Logger2.log("TimeLimitManager", "user is tourist");
            Logger2.log("TimeLimitManager", "isTourist, currentTime: " + TimeCalibration.getCalibratedTime());
            long touristClearPlayDurationTime = CacheManager.instance.getTouristClearPlayDurationTime(context); // 获取上次游客清除游戏时长时间
            Logger2.log("TimeLimitManager", "touristClearPlayDurationTime: " + touristClearPlayDurationTime);
            TimeLimitConfig config = ConfigManager.INSTANCE.getConfig();

            // Once the configured interval has passed since the last reset, the tourist's total
            // duration is cleared and the reset time moves to now.
            long passTime = TimeCalibration.getCalibratedTime() - touristClearPlayDurationTime; // 距离上次清除游戏时长已过去多久
            Logger2.log("TimeLimitManager", "tourist passTime to clearPlayDuration: " + passTime / (1000 * 60 * 60 * 24) + "d");
            if (passTime >= config.getTouristRepeatPlayInterval()) {
                Logger2.log("TimeLimitManager", "clearPlayTime for tourist after 15 days");
                CacheManager.instance.clearPlayDuration(context); // 清除游客游戏时长
                CacheManager.instance.saveTouristClearPlayDurationTime(context);
            }
        }

        TimeLimit timeLimit = getTimeLimit(context);
        Logger2.log("TimeLimitManager", "TimeLimit: " + timeLimit);

        boolean isApplicationForeground = ForegroundChecker.isForeground(context);
        // Reduces to: limited and no time left. In that case no play time is added and no online
        // or offline event is sent. The online flag just follows the foreground state, so a
        // foreground app still reaches checkTimeLimit to show the block.
        if (timeLimit.isLimit() && (!timeLimit.isLimit() || timeLimit.getTimeToLimit() <= 0)) { // 是限制状态
            Logger2.log("TimeLimitManager", "logout status: is TimeLimit");
            isOnline = isApplicationForeground;
        } else { // 非限制状态
            Logger2.log("TimeLimitManager", "login status: not TimeLimit, or TimeToLimit > 0");
            if (isApplicationForeground) { // 在前台
                if (isOnline) { // 已经在线
                    Logger2.log("TimeLimitManager", "app is in foreground");
                    Logger2.log("TimeLimitManager", "add play duration");
                    // Time is added only on ticks where the app was already online, so the tick
                    // that switches to the foreground adds nothing.
                    CacheManager.instance.addPlayDuration(context, period); // 记录游戏时长
                } else {
                    Logger2.log("TimeLimitManager", "app switch to foreground");
                    isOnline = true;
                    // A fresh session ID is generated on each switch to the foreground. The
                    // matching offline event reuses it.
                    sessionId = generateSessionId();
                    UserEvent userEvent = buildRealNameEvent(context, 1, sessionId);
                    Logger2.log("TimeLimitManager", "report user Event: online: " + userEvent);
                    RealNameManager.INSTANCE.reportUserEvent(context, userEvent);
                }
            } else { // 在后台
                if (isOnline) {
                    Logger2.log("TimeLimitManager", "app switch to background");
                    reportOfflineEvent(context);
                } else {
                    Logger2.log("TimeLimitManager", "app is in background");
                }
            }
        }
        // Uses the flag as updated above, so a tick that just went offline skips checkTimeLimit.
        if (isOnline) {
            Logger2.log("TimeLimitManager", "check TimeLimit when online");
            checkTimeLimit(context, timeLimit);
        }

        checkHeartBeat(context);
    }

    /**
     * The flag is cleared before reporting, so repeated calls send at most one offline event per
     * session. The session ID is kept, not cleared.
     */
    public void reportOfflineEvent(Context context) {
        if (isOnline) {
            isOnline = false;
            if (!TextUtils.isEmpty(sessionId)) {
                UserEvent userEvent = buildRealNameEvent(context, 0, sessionId);
                Logger2.log("TimeLimitManager", "update user Event: offline: " + userEvent);
                RealNameManager.INSTANCE.reportUserEvent(context, userEvent);
            }
        }
    }

    private String generateSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * userType is 2 for tourists and 0 otherwise. playerId is set only for non-tourists, from
     * their real-name result. The device ID is sent with dashes removed.
     */
    private UserEvent buildRealNameEvent(Context context, int eventType, String sessionId) {
        UserEvent userEvent = new UserEvent();
        userEvent.sessionId = sessionId;
        userEvent.eventType = eventType; // 0、下线，1、上线
        userEvent.time = TimeCalibration.getCalibratedTime();
        LocalUser localUser = UserManager.getUser(context);
        userEvent.userType = localUser.isTourist() ? 2 : 0;
        userEvent.deviceId = DeviceIdHelper.getDeviceId(context).replace("-", "");
        if (!localUser.isTourist()) {
            userEvent.playerId = localUser.getRealNameResult().getPlayerId();
        }
        return userEvent;
    }

    /**
     * A reached limit launches the page and notifies callbacks on every tick unless a limit or
     * real-name page is showing. An approaching limit does this once per reason, tracked in
     * shownReasons. The dialog config flag gates both cases.
     */
    private void checkTimeLimit(final Context context, TimeLimit timeLimit) {
        boolean enableTimeLimitDialog = ConfigManager.INSTANCE.getConfig().isEnableTimeLimitDialog();
        boolean autoShowTimeLimitPage = AntiAddiction.getInstance().getAutoShowTimeLimitPage();
        Logger2.log("TimeLimitManager", "checkTimeLimit, enableTimeLimitDialog: " + enableTimeLimitDialog + ", autoShowTimeLimitPage: " + autoShowTimeLimitPage);

        if (timeLimit.isLimit()) { // 限制
            Logger2.log("TimeLimitManager", "isLimit");
            if (TimeLimitActivity.showing) {
                Logger2.log("TimeLimitManager", "TimeLimitActivity is showing now, don't show again");
            } else if (RealNameActivity.showing) {
                Logger2.log("TimeLimitManager", "RealNameActivity is showing now, don't show");
            } else {
                // A reached limit is signalled by zero remaining time, which matches the TimeLimit
                // objects getTimeLimit builds without a remaining time.
                if (timeLimit.getTimeToLimit() == 0) { // 已达到限制
                    Logger2.log("TimeLimitManager", "timeToLimit is 0, show Activity and user must exit app");
                    if (enableTimeLimitDialog) {
                        Logger2.log("TimeLimitManager", "enableTimeLimit");
                        Logger2.log("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());

                        if (autoShowTimeLimitPage) {
                            Logger2.log("TimeLimitManager", "autoShowTimeLimitPage");
                            TimeLimitActivity.launch(context, timeLimit);
                        } else {
                            Logger2.log("TimeLimitManager", "not autoShowTimeLimitPage");
                        }

                        Logger2.log("TimeLimitManager", "callback TimeLimit");
                        notifyCallbacks(timeLimit);
                    } else {
                        Logger2.log("TimeLimitManager", "not enableTimeLimit");
                    }
                } else { // 即将达到限制
                    Logger2.log("TimeLimitManager", "timeToLimit > 0, show Activity and tip user");
                    if (enableTimeLimitDialog) {
                        Logger2.log("TimeLimitManager", "enableTimeLimit");
                        if (shownReasons.contains(timeLimit.getReason())) {
                            Logger2.log("TimeLimitManager", "has show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                        } else {
                            Logger2.log("TimeLimitManager", "show Activity for reason: " + timeLimit.getLimitTip().getDesc());
                            // Recorded even when the page is not launched automatically, so the
                            // callback alone counts as showing the tip.
                            shownReasons.add(timeLimit.getReason());

                            if (autoShowTimeLimitPage) {
                                Logger2.log("TimeLimitManager", "autoShowTimeLimitPage");
                                TimeLimitActivity.launch(context, timeLimit);
                            } else {
                                Logger2.log("TimeLimitManager", "not autoShowTimeLimitPage");
                            }

                            Logger2.log("TimeLimitManager", "callback TimeLimit");
                            notifyCallbacks(timeLimit);
                        }
                    } else {
                        Logger2.log("TimeLimitManager", "not enableTimeLimit");
                    }
                }
            }
        } else { // 未限制
            Logger2.log("TimeLimitManager", "is not Limit");
        }
    }

    /**
     * Drops one leading zero only: "05" becomes "5", "00" becomes "0", and "0" is kept because its
     * length is 1.
     */
    private String trimLeadingZero(String str) {
        if (str != null && str.length() > 1 && str.startsWith("0")) {
            str = str.substring(1);
        }
        return str;
    }

    /**
     * Calibrated time of the last successful heartbeat; zero until the first tick sets a baseline.
     */
    private long lastHeartBeatTime;

    private void checkHeartBeat(Context context) {
        if (!ConfigManager.INSTANCE.getConfig().isEnableTimeLimitHeartBeat()) {
            Logger2.log("TimeLimitManager", "Disable TimeLimit HeartBeat");
            return;
        }

        // The first tick only records a baseline, so the earliest heartbeat comes about a minute
        // later.
        if (lastHeartBeatTime == 0) {
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
            return;
        }

        long passTime = TimeCalibration.getCalibratedTime() - lastHeartBeatTime;
        // The clock went backwards. The baseline resets, but this tick's negative passTime still
        // sends nothing.
        if (passTime < 0) {
            lastHeartBeatTime = TimeCalibration.getCalibratedTime();
        }
        Logger2.log("TimeLimitManager", "checkAndHeartBeat, passTime: " + passTime);

        long heartBeatPeriod = 60 * 1000;
        if (passTime >= heartBeatPeriod) {
            if (NetworkUtils.isConnected(context)) {
                Logger2.log("TimeLimitManager", "Network connected");

                JSONObject jsonObject = new JSONObject();
                try {
                    // Durations are stored in milliseconds but sent in whole seconds.
                    jsonObject.put("total_ol", CacheManager.instance.getAllPlayDuration(context) / 1000);
                    jsonObject.put("today_ol", CacheManager.instance.getTodayPlayDuration(context) / 1000);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
                RequestUtils.addCommonParams(context, jsonObject);

                Logger2.log("TimeLimitManager", "heartBeat body: " + jsonObject);
                // The baseline advances only in onSuccess, so after an error or while offline the
                // heartbeat is tried again on the next tick.
                HttpClient.post(RequestUtils.getHeartBeatUrl(), null, RequestUtils.encodeBody(jsonObject.toString()), 5, new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String data) {
                        Logger2.log("TimeLimitManager", "heartBeat finish: " + data);
                        lastHeartBeatTime = TimeCalibration.getCalibratedTime();
                        HeartBeatResult.parse(data);
                    }

                    @Override
                    public void onError(int statusCode) {
                        Logger2.log("TimeLimitManager", "heartBeat fail, statusCode: " + statusCode);
                    }
                });
            } else {
                Logger2.log("TimeLimitManager", "Network not connected");
            }
        }
    }
}
