/*
 * Stand-in for the GDT ad SDK (outside code): the reward listener of a unified interstitial.
 */
package com.qq.e.ads.interstitial2;

import java.util.Map;

public interface ADRewardListener {
    void onReward(Map<String, Object> map);
}
