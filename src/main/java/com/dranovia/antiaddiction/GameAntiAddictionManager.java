/*
 * Bridges a game engine to an anti-addiction SDK: JSON requests come in through two subscribed
 * notification events, customMethod picks a handler from the prefix of callBackName, and each
 * handler queries or opens an SDK feature and answers by sending a JSON result through
 * PlatformCallBack. Every reply carries the request's full callBackName so the receiver can match
 * it to its call. initData must run before events can reach this object, and some replies arrive
 * later from SDK callbacks rather than during the call.
 */
package com.dranovia.antiaddiction;

import com.alibaba.fastjson.JSON;
import com.dranovia.antiaddiction.callData.CallData;
import com.dranovia.antiaddiction.resultsData.AntiAddictionResultsData;
import com.dranovia.antiaddiction.resultsData.CommonResultsData;
import com.dranovia.antiaddiction.resultsData.ResultsData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.service.UnitySendMessage;
import com.fenvitro.unified.antiaddiction.api.AntiAddiction;
import com.fenvitro.unified.antiaddiction.api.healthgametip.HealthGameTipsListener;
import com.fenvitro.unified.antiaddiction.api.realname.RealNameCallback;
import com.fenvitro.unified.antiaddiction.api.user.RealNameResult;
import com.fenvitro.unified.antiaddiction.api.user.User;

public class GameAntiAddictionManager {



    private static GameAntiAddictionManager instance;

    /**
     * Creates the shared instance on first call and returns that same object on every later call.
     */
    public static GameAntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new GameAntiAddictionManager();
        }
        return instance;
    }


    /**
     * The handler methods are named here as strings, so they must stay in step with the method
     * names below.
     */
    public void initData() {
        NFNotification.getInstance().Subscribe("Dranovia_antiaddiction_customMethod", this, "customMethodByEvent");
        NFNotification.getInstance().Subscribe("Dranovia_antiaddiction_customMethodByString", this, "customMethodByStringEvent");
}


    public void customMethodByEvent(NFEvent data) {
        String jsonString = data.getString();
        this.customMethod(jsonString);
    }

    /**
     * Unlike customMethodByEvent, this hands the reply back as the return value instead of sending
     * it through PlatformCallBack.
     */
    public String customMethodByStringEvent(NFEvent data) {
        String jsonString = data.getString();
        return this.customMethodByString(jsonString);
    }

    /**
     * Dispatches on the text before the first underscore: "realName_7" splits to ["realName", "7"]
     * and runs realName, while the reply echoes the whole "realName_7". A name that matches no
     * case does nothing and sends no reply.
     */
    public void customMethod(String jsonString) {
        CallData jsonData = JSON.parseObject(jsonString, CallData.class);
        String[] params = jsonData.callBackName.split("_");
        String methodName = params[0];
        switch (methodName) {
            case "realName": {
                this.realName(jsonData);
                break;
            }
            case "checkCanRealName": {
                this.checkCanRealName(jsonData);
                break;
            }
            case "showHealthGamePage": {
                this.showHealthGamePage(jsonData);
                break;
            }
            case "getUserRealNameInfo": {
                this.getUserRealNameInfo(jsonData);
                break;
            }
            case "getGameComplianceInfo": {
                this.getGameComplianceInfo(jsonData);
                break;
            }
            case "getAgeTipsIconInfo" :{
                this.getAgeTipsIconInfo(jsonData);
                break;
            }
        }
    }

    /**
     * Parses the request, then answers every call with the same generic success (ret true, code 0,
     * empty msg) tagged with the caller's callBackName.
     */
    public String customMethodByString(String jsonString) {
        CallData jsonData = JSON.parseObject(jsonString, CallData.class);
        String[] params = jsonData.callBackName.split("_");
        String methodName = params[0];
        String dataStr = new CommonResultsData(jsonData.callBackName, true, 0, "").toString();
        return dataStr;
    }


    /**
     * All handlers report through here, passing the JSON to UnitySendMessage with receiver
     * "Platform" and method "PlatformCallBack".
     */
    public static void PlatformCallBack(String jsonData) {
        UnitySendMessage.UnitySendMessage("Platform", "PlatformCallBack", jsonData);
    }


    /*
        展示防沉迷信息界面
     */
    public void showHealthGamePage(final CallData jsonData) {

        // The reply is sent from the listener. It arrives when the page closes (ret true, code 0)
        // or fails to open (ret false, code -1, the SDK's message), not when this method returns.
        AntiAddiction.getInstance().showHealthGamePage(new HealthGameTipsListener() {
            @Override
            public void onHealthGameTipsOpenFail(String s) {
                String jsonString = new ResultsData(jsonData.callBackName, false, -1, s).toString();
                PlatformCallBack(jsonString);
            }

            @Override
            public void onHealthGameTipsOpen() {

            }

            @Override
            public void onHealthGameTipsClose() {
                String jsonString = new ResultsData(jsonData.callBackName,true,0,"").toString();
                PlatformCallBack(jsonString);
            }
        });
    }

    /*
        获取防沉迷信息
     */
    public void getGameComplianceInfo(CallData jsonData) {
        // Reads the compliance info from the SDK once per field. The icon is a bitmap, so
        // BitmapFileUtils turns it into a string before it goes into the JSON.
        AntiAddictionResultsData dataObj = new AntiAddictionResultsData(jsonData.callBackName,true,0,"");
        dataObj.getSplashAdvice = AntiAddiction.getInstance().getGameComplianceInfo().getSplashAdvice();
        dataObj.getSplashInfo = AntiAddiction.getInstance().getGameComplianceInfo().getSplashInfo();
        dataObj.getAge = AntiAddiction.getInstance().getGameComplianceInfo().getAge();
        dataObj.getAgeTips = AntiAddiction.getInstance().getGameComplianceInfo().getAgeTips();
        dataObj.getAgeTipsIcon = BitmapFileUtils.BitmapToString(AntiAddiction.getInstance().getGameComplianceInfo().getAgeTipsIcon());


        PlatformCallBack(dataObj.toString());
    }
    /*
        获取年龄提示文案以及年龄对应图标
    */
    public void getAgeTipsIconInfo(CallData jsonData) {
        // Same as getGameComplianceInfo but limited to age, age tips and icon. The splash fields
        // stay unset.
        AntiAddictionResultsData dataObj = new AntiAddictionResultsData(jsonData.callBackName,true,0,"");
        dataObj.getAge = AntiAddiction.getInstance().getGameComplianceInfo().getAge();
        dataObj.getAgeTips = AntiAddiction.getInstance().getGameComplianceInfo().getAgeTips();
        dataObj.getAgeTipsIcon = BitmapFileUtils.BitmapToString(AntiAddiction.getInstance().getGameComplianceInfo().getAgeTipsIcon());

        PlatformCallBack(dataObj.toString());
    }

    /*
        弹出实名认证页
    */
    public void realName(final CallData jsonData) {
        // The reply is built inside onFinish, so it is sent only after the SDK finishes the
        // real-name flow.
        AntiAddiction.getInstance().realName(new RealNameCallback() {
            @Override
            public void onFinish(User user) {
                RealNameResult realNameResult = user.getRealNameResult();
                // The checks run in the order success, fail, processing, so the first true state
                // gives the label. If none is true, the initial-state label is used.
                String realNameResultStr = realNameResult.isSuccess() ? "实名认证成功" : realNameResult.isFail() ?
                        "实名认证失败" : realNameResult.isProcessing() ? "实名认证中..." : "初始状态";

                // Starts as the tourist label, so a user who is neither tourist, child nor adult
                // is still reported as a tourist.
                String userInfo = "游客";
                if (user.isTourist()) {
                    userInfo = "游客";
                } else if (user.isChild()) {
                    userInfo = "未成年人";
                } else if (user.isAdult()) {
                    userInfo = "成年人";
                }

                AntiAddictionResultsData dataObj = new AntiAddictionResultsData(jsonData.callBackName,true,0,"");
                dataObj.realNameResult = realNameResultStr;
                dataObj.userInfo = userInfo;


                String resultString = dataObj.toString();
                PlatformCallBack(resultString);

            }
        });
    }

    /*
    调用此方法获取SDK用户信息是否实名
     */
    public void getUserRealNameInfo(CallData jsonData) {
        // Reads the SDK's current user and labels it with the same rules as realName's callback,
        // but replies at once.
        User user = AntiAddiction.getInstance().getUser();
        RealNameResult realNameResult = user.getRealNameResult();
        String realNameResultStr = realNameResult.isSuccess() ? "实名认证成功" : realNameResult.isFail() ?
                "实名认证失败" : realNameResult.isProcessing() ? "实名认证中..." : "初始状态";

        String userInfo = "游客";
        if (user.isTourist()) {
            userInfo = "游客";
        } else if (user.isChild()) {
            userInfo = "未成年人";
        } else if (user.isAdult()) {
            userInfo = "成年人";
        }

        AntiAddictionResultsData dataObj = new AntiAddictionResultsData(jsonData.callBackName,true,0,"");
        dataObj.realNameResult = realNameResultStr;
        dataObj.userInfo = userInfo;


        String resultString = dataObj.toString();
        PlatformCallBack(resultString);
    }

    /*
        检查用户是否能弹出实名认证
     */
    public void checkCanRealName(CallData jsonData) {
        User user = AntiAddiction.getInstance().getUser();
        RealNameResult realNameResult = user.getRealNameResult();
        // Counts as real-named on success, or on processing without fail. A result that is both
        // fail and processing therefore opens the page, and realName's later callback sends the
        // reply.
        boolean isRealName = realNameResult.isSuccess() || (!realNameResult.isFail() && realNameResult.isProcessing());
        if (!isRealName) {
            this.realName(jsonData);
        } else {
            //已实名或认证中，不弹出，直接回调
            String resultString = new ResultsData(jsonData.callBackName,true,0,"").toString();
            PlatformCallBack(resultString);
        }
    }


}
