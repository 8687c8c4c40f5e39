/*
 * Parses a JSON payload into one fixed set of publishing settings: third-party identifiers,
 * privacy and agreement page URLs with their update times, and day-one retention values. Instances
 * come only from the static fromJson factory, because the constructor is private. No setters
 * exist, so each object keeps exactly what its one parse produced. Every field starts as an empty
 * string or zero, so a missing section, a missing key or a parse failure leaves the getters
 * returning those defaults rather than null.
 */
package com.draralia.privacy.policy;

import org.json.JSONObject;

public class PublishConfig {
    private static final String TAG = "HarborConfig";
	/**
	 * String fields start empty so their getters return an empty string, not null, when fromJson
	 * never reaches the matching section; callers can test them with isEmpty() directly.
	 */
	private String mUmengAppKey = "";
	private String mAppsFlyerDevKey = "";
    private String mRangersAppLogAppId = "";
    private String mRangersAppLogAppName = "";
    private String mTorneRelAppId = "";
    private String mWeChatAppId = "";
    private String mPrivacyPolicy = "";
    /**
     * Both update times stay 0 when the Privacy or Agreements section is absent, and optLong also
     * falls back to 0 when the UpdateTime key is missing.
     */
    private long mPrivacyUpdateTime = 0;
    private long mAgreementsUpdateTime = 0;
    private String mAgreementListUrl = "";
    private String mAgreementYUrl = "";
    private String mAntiCheatUrl = "";
    private String mUserAgreementUrl = "";
    private String mUserLogoutUrl = "";
    private String mWithdrawAgreementUrl = "";
    private String mUdeskDomain = "";
    private String mUdeskAppKey = "";
    private String mUdeskAppId = "";

    // Day-1 retention settings, read from "Day1Retention"
    private int mRetentionType = 0;
    /**
     * This field has no initializer, but as an int it still starts at 0, and optInt("Num") also
     * yields 0 when the key is missing.
     */
    private int mRetentionNum ;


	/**
	 * Private, so fromJson is the only way to build a config.
	 */
	private PublishConfig(){
	}
    public long getAgreementsUpdateTime(){
        return mAgreementsUpdateTime;
    }

    public String getAgreementListUrl(){
        return mAgreementListUrl;
    }

    public String getAgreementYUrl(){
        return mAgreementYUrl;
    }

    public String getAntiCheatUrl(){
        return mAntiCheatUrl;
    }

    public String getUserAgreementUrl(){
        return mUserAgreementUrl;
    }

    public String getUserLogoutUrl(){
        return mUserLogoutUrl;
    }

    public String getWithdrawAgreementUrl(){
        return mWithdrawAgreementUrl;
    }

	public String getUmengAppKey(){
		return mUmengAppKey;
	}

	public String getAppsFlyerDevKey(){
		return mAppsFlyerDevKey;
	}

    public String getRangersAppLogAppId(){
        return mRangersAppLogAppId;
    }

    public String getRangersAppLogAppName(){
        return mRangersAppLogAppName;
    }

    public String getTorneRelAppId(){
        return mTorneRelAppId;
    }

    public String getWeChatAppId(){
        return mWeChatAppId;
    }

    public String getPrivacyPolicy(){
        return mPrivacyPolicy;
    }

    public long getPrivacyUpdateTime(){
        return mPrivacyUpdateTime;
    }

    public String getUdeskDomain(){
        return mUdeskDomain;
    }

    public String getUdeskAppKey(){
        return mUdeskAppKey;
    }

    public String getUdeskAppId(){
        return mUdeskAppId;
    }

    public int getRetentionType() {
        return mRetentionType;
    }

    public int getRetentionNum() {
        return mRetentionNum;
    }

    /**
     * Expects a body shaped as {"data": {...}} and looks up each section under data by name; a
     * section that is found overwrites only its own fields. Example:
     * {"data":{"Privacy":{"PrivacyPolicy":"p","UpdateTime":5}}} gives getPrivacyPolicy() "p" and
     * getPrivacyUpdateTime() 5, while every other getter keeps its empty or zero default.
     */
    public static PublishConfig fromJson(String jsonString) {
        PublishConfig config = new PublishConfig();
        try {
            // Null, non-JSON or non-object input throws here and goes to the catch, so the
            // returned config holds only defaults.
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
            // A missing or non-object data member skips every section and again leaves the
            // defaults.
            if (jsonObjectData != null) {
                JSONObject jsonObjectUmeng = jsonObjectData.optJSONObject("Umeng");
                if (null != jsonObjectUmeng) {
                    config.mUmengAppKey = jsonObjectUmeng.optString("AppKey");
                }

                JSONObject jsonObjectAppsFlyer = jsonObjectData.optJSONObject("AppsFlyer");
                if (null != jsonObjectAppsFlyer) {
                    config.mAppsFlyerDevKey = jsonObjectAppsFlyer.optString("DevKey");
                }

                JSONObject jsonObjectRANGERS = jsonObjectData.optJSONObject("RangersAppLog");
                if(null != jsonObjectRANGERS){
                    config.mRangersAppLogAppId = jsonObjectRANGERS.optString("AppId");
                    config.mRangersAppLogAppName = jsonObjectRANGERS.optString("AppName");
                }

                JSONObject jsonObjectTX = jsonObjectData.optJSONObject("TorneRel");
                if(null != jsonObjectTX){
                    config.mTorneRelAppId = jsonObjectTX.optString("AppId");
                }
                JSONObject jsonObjectWX = jsonObjectData.optJSONObject("WeChat");
                if(null != jsonObjectWX){
                    config.mWeChatAppId = jsonObjectWX.optString("AppId");
                }

                JSONObject jsonObjectPrivacy = jsonObjectData.optJSONObject("Privacy");
                if(null != jsonObjectPrivacy){
                    config.mPrivacyPolicy = jsonObjectPrivacy.optString("PrivacyPolicy");
                    config.mPrivacyUpdateTime = jsonObjectPrivacy.optLong("UpdateTime");
                }

                JSONObject jsonObjectUdesk = jsonObjectData.optJSONObject("Udesk");
                if(null != jsonObjectUdesk){
                    config.mUdeskDomain = jsonObjectUdesk.optString("Domain");
                    config.mUdeskAppKey = jsonObjectUdesk.optString("AppKey");
                    config.mUdeskAppId = jsonObjectUdesk.optString("AppId");
                }

                JSONObject jsonObjectDay1Retention = jsonObjectData.optJSONObject("Day1Retention");
                if (null != jsonObjectDay1Retention) {
                    // Type is read with an explicit fallback of 0, the same value the field starts
                    // with.
                    config.mRetentionType = jsonObjectDay1Retention.optInt("Type", 0);
                    config.mRetentionNum = jsonObjectDay1Retention.optInt("Num");
                }

                JSONObject jsonObjectAgreements = jsonObjectData.optJSONObject("Agreements");
                if(null != jsonObjectAgreements){
                    // These keys are snake_case, unlike the capitalized keys of the other
                    // sections, so each string must match the payload exactly.
                    config.mAgreementsUpdateTime = jsonObjectAgreements.optLong("UpdateTime");
                    config.mAgreementListUrl = jsonObjectAgreements.optString("agreement_list_url");
                    config.mAgreementYUrl = jsonObjectAgreements.optString("agreement_y_url");
                    config.mAntiCheatUrl = jsonObjectAgreements.optString("anti_cheat_url");
                    config.mUserAgreementUrl = jsonObjectAgreements.optString("user_agreement_url");
                    config.mUserLogoutUrl = jsonObjectAgreements.optString("user_logout_url");
                    config.mWithdrawAgreementUrl = jsonObjectAgreements.optString("withdraw_agreement_url");
                }

            }
        } catch (Exception | Error e) {
            // Error is caught as well as Exception, so even a failure part way through still
            // returns the config; sections parsed before the failure keep their values.
            e.printStackTrace();
        }
        return config;
    }
}
