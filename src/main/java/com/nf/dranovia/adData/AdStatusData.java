/*
 * Mutable record of one ad show's outcome, callback name, click flag, timestamps, eCPM and click
 * count.
 */
package com.nf.dranovia.adData;

public class AdStatusData {
    // 0 初始，1 已显示或已获得奖励，2 奖励失败
    public int adStatus;
    public String callBackName;
    public boolean clickAd;
    public long startShowTime;
    public long endShowTime;

    public double ecpm;

    public int showAdClickCount = 0;

    /**
     * Leaves callBackName and ecpm as they were; callers set callBackName right after.
     */
    public void init() {
        adStatus = 0;
        clickAd = false;
        startShowTime = 0;
        endShowTime = 0;
        showAdClickCount = 0;
    }
}
