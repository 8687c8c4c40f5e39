/*
 * Extracts TrackInfo from a rewarded video ad of the SDK, matched by the TTRewardVideoAd interface
 * name. fetch works on the ad held by a TrackerInfo and returns the result untagged. getTrackInfo
 * reads the ad out of a field of a wrapper object and sets the TOUTIAO sub-network id. Nulls,
 * mismatches and exceptions all lead to null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class CRewardedFetcher {

  public static TrackInfo fetch(Context context, TrackerInfo trackerInfo) {

    if (trackerInfo == null) {
      return null;
    }
    try {
      // A null getAdContentInfo() throws here, and the catch below turns that into null.
      Object ad = trackerInfo.getAdContentInfo().getNetworkAd();
      if (ad == null) {
        return null;
      }

      if (ReflectUtil.isSameInterfaceClass(ad, CConstant.TTRewardVideoAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, ad);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static TrackInfo getTrackInfo(Context context, Object rewardedVideoAd) {
    if (rewardedVideoAd != null) {
      try {
        Field field = ReflectUtil.getField(rewardedVideoAd.getClass().getName(), CConstant.TTRewardVideoAd);
        if (field != null) {
          // Needed when the field is not public; without it field.get would throw
          // IllegalAccessException, which ends in null.
          field.setAccessible(true);
          Object csjAd = field.get(rewardedVideoAd);
          if (csjAd != null) {
            TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, csjAd);
            if (trackInfo != null) {
              trackInfo.setSubNetworkId(Network.TOUTIAO.getNetworkId());
              return trackInfo;
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
