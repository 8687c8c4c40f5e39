/*
 * Turns a compliance JSON reply into the age level, the age tip text, two splash texts and an age
 * icon. Every field is read from the "data" object. The icon is then loaded through
 * ComplianceFacade for the parsed age. Nothing is thrown to the caller, so the result is always an
 * object, possibly with default fields.
 */
package com.fenvitro.unified.antiaddiction.internal.manger.gamecompliance;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvitro.unified.antiaddiction.core.util.Logger2;

import org.json.JSONObject;

public class GameComplianceInfo {
    private static final String TAG = "GameComplianceResult";
    private static final String KEY_DATA = "data";
    private static final String KEY_AGE_LEVEL = "age_level";
    private static final String KEY_AGE_TIPS = "age_appropriate";
    private static final String KEY_SPLASH_ADVICE = "open_screen_1";
    private static final String KEY_SPLASH_INFO = "open_screen_2";

    private int mAge;
    private String mSplashAdvice;
    private String mSplashInfo;
    private String mAgeTips;
    private Bitmap mAgeTipsIcon;

    /**
     * Any exception or Error, including invalid JSON, is caught and printed. In that case age
     * stays 0, the strings stay null and no icon is loaded.
     */
    public static GameComplianceInfo fromJson(Context context, String json) {
        GameComplianceInfo result = new GameComplianceInfo();

        try {
            JSONObject data = new JSONObject(json).optJSONObject(KEY_DATA);
            // If "data" is absent, the fields keep their Java defaults: age 0 rather than -1, and
            // null strings.
            if (data != null) {
                // optString gives an empty string for a missing key, not null. For example, data
                // without age_appropriate gives "".
                result.mAgeTips = data.optString(KEY_AGE_TIPS);
                // -1 marks a "data" object that has no age_level. So age -1 means the key was
                // missing, while 0 can mean the whole object was missing.
                result.mAge = data.optInt(KEY_AGE_LEVEL, -1);
                result.mSplashAdvice = data.optString(KEY_SPLASH_ADVICE);
                result.mSplashInfo = data.optString(KEY_SPLASH_INFO);
            }

            // This still runs when "data" is absent, with age 0. If loading fails here, the text
            // fields parsed above are kept.
            result.mAgeTipsIcon = ComplianceFacade.INSTANCE.loadAgeTipsIcon(context, result.mAge);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        // The log line leaves out the bitmap, because toString prints only the age and the three
        // strings.
        Logger2.info(TAG, "result is :" + result.toString());

        return result;
    }

    public int getAge() {
        return mAge;
    }

    public String getAgeTips() {
        return mAgeTips;
    }

    public Bitmap getAgeTipsIcon() {
        return mAgeTipsIcon;
    }

    public String getSplashAdvice() {
        return mSplashAdvice;
    }

    public String getSplashInfo() {
        return mSplashInfo;
    }

    @Override
    public String toString() {
        return "GameComplianceInfo{" + "mAge=" + mAge + ", mSplashAdvice='" + mSplashAdvice + '\'' + ", mSplashInfo='" + mSplashInfo + '\'' + ", mAgeTips='" + mAgeTips + '\'' + '}';
    }
}
