/*
 * Sends the app's analytics events. Each report method builds its parameters and calls track.
 * track drops the event when EventIO has no holder, when TrackManager filters it, or when the
 * expiry date has passed. Otherwise it merges the stored common properties from EventSPUtil with
 * the event parameters and passes them to EventIoHolder. The Firebase, AppsFlyer and GoEvent
 * setters only log, and only when their EmbedConstant switch is on.
 */
package we.studio.embed;

import android.content.Context;

import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 事件上报：每个事件经黑白名单与过期检查后，带上事件公共属性交给 EventIO。
 * AppsFlyer / GoEvent / Firebase 不在本工程中，它们的用户设置只记日志。
 */
public class EmbedImpl {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final EmbedImpl sInstance = new EmbedImpl();

    public static EmbedImpl getInstance() {
        return sInstance;
    }

    /**
     * Pairs the arguments in order as key, value; a trailing key with no value is dropped. For
     * example ("a","1","b") gives {a=1}, and a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    private void track(String eventName, Map<String, String> eventParams) {
        EventIoHolder holder = EventIoHolder.getHolder();
        // A null holder means EventIO is not initialised, so the event is logged as an error and
        // lost.
        if (holder == null) {
            EmbedLog.e("Embed-sdk not init, drop event: " + eventName);
            return;
        }
        // The black/white list check runs before the expiry check, so a filtered event never
        // reaches it.
        if (!TrackManager.canTrack(eventName)) {
            EmbedLog.d("event filtered by black/white list: " + eventName);
            return;
        }
        // With expiry on and a date D above 0, every event tracked after D is dropped.
        if (EmbedConstant.ENABLE_EVENT_EXPIRED && EmbedConstant.eventExpiredDate > 0
                && System.currentTimeMillis() > EmbedConstant.eventExpiredDate) {
            EmbedLog.d("event expired: " + eventName);
            return;
        }
        // Common properties go in first and the event parameters are added on top, so an event
        // parameter overrides a common property with the same key.
        Map<String, Object> properties = new LinkedHashMap<String, Object>(EventSPUtil.getAll());
        if (eventParams != null) {
            properties.putAll(eventParams);
        }
        holder.trackEvent(eventName, properties);
    }

    public void reportFirstInstall(Context context) {
        // The install time is saved even if track dropped the event; both keys get the same
        // millisecond value.
        track("first_install", null);
        long now = System.currentTimeMillis();
        EmbedSPUtil.put("first_install", now);
        EmbedSPUtil.put("first_install_timestamp", now);
    }

    public void reportAppStart(Context context) {
        track("app_start", null);
    }

    public void reportOffsetAcquire(Context context, long offset) {
        // The offset is sent as decimal milliseconds, such as "28800000" for UTC+8.
        track("offset_acquire", params("offset", String.valueOf(offset)));
    }

    public void setFireBaseUserProperty(Context context, String key, String value) {
        // Nothing is sent to Firebase here; the value only goes to the debug log.
        if (EmbedConstant.ENABLE_FIREBASE) {
            EmbedLog.d("Firebase setUserProperty: " + key + " = " + value);
        }
    }

    public void setFireBaseUserId(Context context, String userId) {
        if (EmbedConstant.ENABLE_FIREBASE) {
            EmbedLog.d("Firebase setUserId: " + userId);
        }
    }

    public void setAppsFlyerCustomerUserId(String userId) {
        if (EmbedConstant.ENABLE_APPSFLYER) {
            EmbedLog.d("AppsFlyer setCustomerUserId: " + userId);
        }
    }

    public void setGoEventCustomerUserId(String userId) {
        if (EmbedConstant.ENABLE_GOEVENT) {
            EmbedLog.d("GoEvent setCustomerUserId: " + userId);
        }
    }

    public void reportSignUpSuccess(Context context, String method) {
        track("sign_up_success", params("method", method));
    }

    public void reportSignUpFailed(Context context, String method, String result) {
        track("sign_up_failed", params("method", method, "result", result));
    }

    public void reportLogInSuccess(Context context, String method) {
        track("log_in_success", params("method", method));
    }

    public void reportLogInFailed(Context context, String method, String result) {
        track("log_in_failed", params("method", method, "result", result));
    }

    public void reportLogOutSuccess(Context context) {
        track("log_out_success", null);
    }

    public void reportLogOutFailed(Context context, String err) {
        track("log_out_failed", params("err", err));
    }

    private void reportProduct(String eventName, String productId, String currencyType, String currencyAmount, String err) {
        // The three product values may be null and are still put; err is added only when it is
        // non-null.
        Map<String, String> params = params("product_id", productId, "currency_type", currencyType, "currency_amount", currencyAmount);
        if (err != null) {
            params.put("err", err);
        }
        track(eventName, params);
    }

    public void reportPurchaseRequest(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("purchase_request", productId, currencyType, currencyAmount, null);
    }

    public void reportPurchaseSuccess(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("purchase_success", productId, currencyType, currencyAmount, null);
    }

    public void reportPurchaseFailed(Context context, String productId, String currencyType, String currencyAmount, String err) {
        reportProduct("purchase_failed", productId, currencyType, currencyAmount, err);
    }

    public void reportPurchaseCancel(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("purchase_cancel", productId, currencyType, currencyAmount, null);
    }

    public void reportSubRequest(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("sub_request", productId, currencyType, currencyAmount, null);
    }

    public void reportSubSuccess(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("sub_success", productId, currencyType, currencyAmount, null);
    }

    public void reportSubFailed(Context context, String productId, String currencyType, String currencyAmount, String err) {
        reportProduct("sub_failed", productId, currencyType, currencyAmount, err);
    }

    public void reportSubCancel(Context context, String productId, String currencyType, String currencyAmount) {
        reportProduct("sub_cancel", productId, currencyType, currencyAmount, null);
    }

    public void reportUserADReward(Context context, String adPlatform, String adType, String adId, String rewardAmount) {
        // All four ad details are sent as strings under fixed keys.
        track("user_ad_reward", params("ad_platform", adPlatform, "ad_type", adType, "ad_id", adId, "reward_amount", rewardAmount));
    }

    public void reportCustomEvent(Context context, String eventName, Map<String, String> eventParams) {
        // The caller's name and parameters are passed through unchanged. With null parameters the
        // event carries only the common properties.
        track(eventName, eventParams);
    }
}
