/*
 * Holds what every ad-format wrapper shares: the hosting activity, an integer ad type, the ad unit
 * id and a status record that init replaces with a fresh one.
 */
package com.nf.dranovia.adData;

import android.app.Activity;

public class AdData {
    public Activity mActivity;
    public int mAdType;
    public String mAdUnitId;

    public AdStatusData mAdStatusData;

    public void init(String adUnitId, Activity activity, int adType) {
        mAdUnitId = adUnitId;
        mActivity = activity;
        mAdType = adType;

        mAdStatusData = new AdStatusData();
    }
}
