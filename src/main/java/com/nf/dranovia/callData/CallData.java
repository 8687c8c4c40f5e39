package com.nf.dranovia.callData;

/**
 * What Unity passes with an ad call (fastjson bean): callBackName is "<method>_<adType>[_...]".
 */
public class CallData {

    public String callBackName;
    public String clickKey;
    /**
     * Handed to EmbedSDK as the scene of a reward click report.
     */
    public String sceneId;

    public boolean canBottomToast;
    public String toastBottomMsg;
    public int toastBottomTime;

    public boolean canShowSmartAdToast;
    public int toastSmartTime;
    public String toastMsg1;
    public String toastMsg2;
    public String toastMsg3;
    public String toastMsg4;
}
