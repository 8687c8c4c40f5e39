/*
 * Fetches game compliance data from the server and stores the raw response in CacheManager. A
 * fresh GameComplianceInfo is built from that cache on every read. The age-tips page, the tips
 * icon and the health-game page open only when cached data exists; otherwise the caller's fail
 * callback gets NO_INFO. The latest age-tips callback and health listener are held here, so the
 * activities can report open and close back through the on* methods.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvitro.unified.antiaddiction.R;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.cache.CacheManager;
import com.fenvitro.unified.antiaddiction.core.data.request.RequestUtils;
import com.fenvitro.unified.antiaddiction.core.util.Logger2;
import com.fenvitro.unified.antiaddiction.core.util.NetworkUtils;
import com.fenvitro.unified.antiaddiction.internal.manger.timelimit.TimeCalibration;
import com.fenvitro.unified.antiaddiction.net.HttpClient;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * 游戏合规信息（适龄提示、健康游戏忠告）：每天从服务器取一次并缓存，打开页面并转发页面的打开/关闭回调
 */
public class ComplianceFacade {
    public static final ComplianceFacade INSTANCE = new ComplianceFacade();
    private static final String NO_INFO = "No game compliance info";

    private AgeTipsCallback ageTipsCallback;
    private HealthGameTipsListener healthGameTipsListener;

    private ComplianceFacade() {
    }

    public void init(final Context context) {
        // Skips the request only when data is cached and the last fetch was on the same day by
        // TimeCalibration; with no cached data it requests again even on the same day.
        if (hasInfo(context) && TimeCalibration.isSameDay(CacheManager.instance.getGameComplianceRequestTime(context))) {
            Logger2.debug("ComplianceFacade", "has request game compliance today");
            return;
        }
        // When offline, nothing is requested and no request time is saved, so the next init tries
        // again.
        if (!NetworkUtils.isConnected(context)) {
            Logger2.debug("ComplianceFacade", "Network not connected");
            return;
        }
        JSONObject body = new JSONObject();
        RequestUtils.addCommonParams(context, body);
        HttpClient.post(RequestUtils.getGameComplianceUrl(), null, RequestUtils.encodeBody(body.toString()), 5,
                new HttpClient.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Only a response with a data object is cached and timestamped;
                            // anything else leaves the old cache and time, so the next init
                            // retries.
                            if (new JSONObject(response).optJSONObject("data") != null) {
                                CacheManager.instance.saveGameComplianceConfig(context, response);
                                CacheManager.instance.saveGameComplianceRequestTime(context);
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // A failed request only logs; nothing is stored, so a later init retries.
                        Logger2.debug("ComplianceFacade", "request game compliance fail, statusCode: " + code);
                    }
                });
    }

    private boolean hasInfo(Context context) {
        return !TextUtils.isEmpty(CacheManager.instance.getGameComplianceConfig(context));
    }

    public void showAgeTipsPage(Context context, AgeTipsCallback callback) {
        // The callback is stored even when opening fails, replacing any earlier one, including a
        // callback set by an icon click.
        ageTipsCallback = callback;
        if (!hasInfo(context)) {
            callback.onAgeTipsOpenFail(NO_INFO);
            return;
        }
        GameComplianceInfo info = getGameComplianceInfo(context);
        AgeTipsActivity.start(context, info.getAge(), info.getAgeTips());
    }

    public void showAgeTipsIcon(final Context context, ViewGroup container, final AgeTipsListener listener) {
        // Info is built before the checks; a null container, no cached data or no icon bitmap each
        // report failure through the listener.
        final GameComplianceInfo info = getGameComplianceInfo(context);
        if (container == null || !hasInfo(context) || info.getAgeTipsIcon() == null) {
            listener.onIconShowFail(NO_INFO);
            return;
        }
        ImageView icon = new ImageView(container.getContext());
        icon.setImageBitmap(info.getAgeTipsIcon());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIconClick();
                // Each click swaps the shared age-tips callback for one that forwards open and
                // close to the icon listener; open failures are not forwarded.
                ageTipsCallback = new AgeTipsCallback() {
                    @Override
                    public void onAgeTipsOpen() {
                        listener.onAgeTipsOpen();
                    }

                    @Override
                    public void onAgeTipsOpenFail(String reason) {
                    }

                    @Override
                    public void onAgeTipsClose() {
                        listener.onAgeTipsClose();
                    }
                };
                AgeTipsActivity.start(context, info.getAge(), info.getAgeTips());
            }
        });
        // Success is reported only after the icon has been added to the container.
        container.addView(icon);
        listener.onIconShowSuccess();
    }

    public void showHealthGamePage(Context context, HealthGameTipsListener listener) {
        // Stored before the check, replacing any earlier listener, so the health-game activity's
        // open and close reach this one.
        healthGameTipsListener = listener;
        if (!hasInfo(context)) {
            listener.onHealthGameTipsOpenFail(NO_INFO);
            return;
        }
        GameComplianceInfo info = getGameComplianceInfo(context);
        HealthGameActivity.start(context, info.getSplashAdvice(), info.getSplashInfo());
    }

    public byte[] getAgeTipsImageByteArray(Context context) {
        Bitmap icon = getGameComplianceInfo(context).getAgeTipsIcon();
        if (icon == null) {
            // Returns an empty array rather than null when no icon exists.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public GameComplianceInfo getGameComplianceInfo(Context context) {
        return GameComplianceInfo.fromJson(context, CacheManager.instance.getGameComplianceConfig(context));
    }

    public Bitmap loadAgeTipsIcon(Context context, int age) {
        // Ages 8 and 12 get their own images; every other age, including 16 and any unexpected
        // value, gets the 16 image.
        int resId = age == 8 ? R.drawable.age_tips_8 : (age == 12 ? R.drawable.age_tips_12 : R.drawable.age_tips_16);
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * The open and close hooks do nothing while no callback or listener is stored.
     */
    public void onAgeTipsOpen() {
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsOpen();
        }
    }

    public void onAgeTipsClose() {
        if (ageTipsCallback != null) {
            ageTipsCallback.onAgeTipsClose();
        }
    }

    public void onHealthGameTipsOpen() {
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsOpen();
        }
    }

    public void onHealthGameTipsClose() {
        if (healthGameTipsListener != null) {
            healthGameTipsListener.onHealthGameTipsClose();
        }
    }
}
