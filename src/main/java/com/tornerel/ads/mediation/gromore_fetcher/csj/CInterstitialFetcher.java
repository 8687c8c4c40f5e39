/*
 * Extracts TrackInfo from interstitial ads of the SDK, which may be a TTNativeExpressAd or a
 * TTFullScreenVideoAd. fetch tests the ad held by a TrackerInfo against both interfaces.
 * getTrackInfo and getTrackInfoFullVideo instead read the matching field out of a wrapper object
 * and tag the result with the TOUTIAO sub-network id. Every path returns null on null input, no
 * match, or any exception.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class CInterstitialFetcher {

  /**
   * Express ads are checked first; an object matching both interfaces takes the first branch, with
   * the same outcome. A null getAdContentInfo() throws an exception that is caught and gives null.
   */
  public static TrackInfo fetch(Context context, TrackerInfo trackerInfo) {
    if (trackerInfo == null) {
      return null;
    }
    try {
      Object ad = trackerInfo.getAdContentInfo().getNetworkAd();
      if (ad == null) {
        return null;
      }

      if (ReflectUtil.isSameInterfaceClass(ad, CConstant.TTNativeExpressAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, ad);
      } else if (ReflectUtil.isSameInterfaceClass(ad, CConstant.TTFullScreenVideoAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, ad);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Reads the wrapper's field keyed by the TTNativeExpressAd name. A missing field, a null field
   * value or a null result all give null.
   */
  public static TrackInfo getTrackInfo(Context context, Object ttNativeExpressAd) {
    if (ttNativeExpressAd != null) {
      try {
        Field field = ReflectUtil.getField(ttNativeExpressAd.getClass().getName(), CConstant.TTNativeExpressAd);
        if (field != null) {
          field.setAccessible(true);
          Object csjAd = field.get(ttNativeExpressAd);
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

  /**
   * Follows the same steps as getTrackInfo, keyed by the TTFullScreenVideoAd name instead.
   */
  public static TrackInfo getTrackInfoFullVideo(Context context, Object splashAd) {
    if (splashAd != null) {
      try {
        Field field = ReflectUtil.getField(splashAd.getClass().getName(),
                CConstant.TTFullScreenVideoAd);
        if (field != null) {
          field.setAccessible(true);
          Object ttSplash = field.get(splashAd);
          if (ttSplash != null) {
            TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, ttSplash);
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
