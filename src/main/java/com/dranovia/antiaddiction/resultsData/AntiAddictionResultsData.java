/*
 * Reply shape adding real-name status, user type and compliance fields to ResultsData's common
 * ones. Each handler fills only the fields it needs.
 */
package com.dranovia.antiaddiction.resultsData;

import com.alibaba.fastjson.annotation.JSONField;

public class AntiAddictionResultsData extends ResultsData{

    @JSONField(name="realNameResult")
    public String realNameResult;

    @JSONField(name="userInfo")
    public String userInfo;


    //防沉迷
    @JSONField(name="getSplashAdvice")
    public String getSplashAdvice;
    @JSONField(name="getSplashInfo")
    public String getSplashInfo;
    /**
     * This is an int, so when a handler leaves it unset the reply still carries 0.
     */
    @JSONField(name="getAge")
    public int getAge;
    @JSONField(name="getAgeTips")
    public String getAgeTips;
    @JSONField(name="getAgeTipsIcon")
    public String getAgeTipsIcon;


    public AntiAddictionResultsData(String callBackName, boolean ret, int code, String msg) {
        super(callBackName, ret, code, msg);
    }
}
