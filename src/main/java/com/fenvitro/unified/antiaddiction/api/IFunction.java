package com.fenvitro.unified.antiaddiction.api;

import android.content.Context;
import android.view.ViewGroup;

import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsCallback;
import com.fenvitro.unified.antiaddiction.api.agetip.AgeTipsListener;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimit;
import com.fenvitro.unified.antiaddiction.api.timelimit.TimeLimitCallback;
import com.fenvitro.unified.antiaddiction.api.user.User;
import com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance.GameComplianceInfo;

/**
 * Public surface of the SDK, implemented by AntiAddiction. Its methods depend on state set up by
 * init. That covers the stored context, the managers started there and the real-name event
 * forwarding, so init must be called once before anything else.
 */
public interface IFunction {

    /**
     * Returns the application context that init stored, not the context passed to init. Before
     * init has run it is null. Implementations use it for every later manager call.
     */
    Context getContext();

    /**
     * @return which channel invoke the sdk.
     */
    String getChannel();

    /**
     * Set channel invoke the function.
     */
    void setChannel(String channel);

    /**
     * Enables or disables debug mode.
     */
    void setDebugMode(boolean debugmode);

    /**
     * The {@link #init(Context, String)}
     * function should be called before any other functions are called.
     *
     * @param mContext The mContext mContext
     * @param gameCode  the app id of the game
     */
    void init(Context mContext, String gameCode);

    /**
     * @return whether need auto show time limit page.
     */
    boolean getAutoShowTimeLimitPage();

    /**
     * @param autoShowTimeLimitPage true for workflow auto show page, false for game to decide how to show page.
     */
    void setAutoShowTimeLimitPage(boolean autoShowTimeLimitPage);

    /**
     * Clears the current user state.
     */
    void logout();

    /**
     * Used for real name verify with SDK real name page
     * @param callback callback with result
     */
    void realName(RealNameCallback callback);

    /**
     * Used for real name verify with SDK real name page
     * @param scene scene for mark the real name trigger scene
     * @param callback callback with result
     */
    void realName(int scene, RealNameCallback callback);

    /**
     * Used for real name verify without SDK real name page
     * @param name real name
     * @param idCardNo real id card number
     * @param callback callback with result
     */
    void realName(String name, String idCardNo, RealNameCallback callback);

    /**
     * Used for real name verify without SDK real name page
     * @param scene scene for mark the real name trigger scene
     * @param name real name
     * @param idCardNo real id card number
     * @param callback callback with result
     */
    void realName(int scene, String name, String idCardNo, RealNameCallback callback);

    /**
     * Get current user real name related information
     */
    User getUser();

    /**
     * Returns the current time limit status.
     */
    TimeLimit checkTimeLimitStatus();

    /**
     * Add callback listen to the time limit events
     */
    void registerTimeLimitCallback(TimeLimitCallback callback);

    /**
     * Remove callback
     */
    void unregisterTimeLimitCallback(TimeLimitCallback callback);

    /**
     * Shows the age-appropriate tips page.
     * @param callback result callback
     */
    void showAgeTipsPage(AgeTipsCallback callback);

    /**
     * two ways to get age tips image
     * {@link #showAgeTipsIcon(ViewGroup, AgeTipsListener)}
     * and
     * {@link #getAgeTipsImageByteArray()}
     * @param adContainer ad container view
     * @param ageTipsListener result callback
     */
    void showAgeTipsIcon(ViewGroup adContainer, AgeTipsListener ageTipsListener);

    /**
     * Shows the health game tips page.
     * @param callback callback
     */
    void showHealthGamePage(HealthGameTipsListener callback);

    /**
     * two ways to get age tips image {@link #getAgeTipsImageByteArray()} and {@link #showAgeTipsIcon(ViewGroup, AgeTipsListener)}
     * @return image byte array, you should handle exception
     */
    byte[] getAgeTipsImageByteArray();

    /**
     * Returns the game compliance information provided by ComplianceFacade, read with the context
     * stored by init. Like the other methods here it expects init to have been called first.
     */
    GameComplianceInfo getGameComplianceInfo();
}
