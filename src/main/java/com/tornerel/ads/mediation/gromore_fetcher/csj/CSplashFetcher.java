/*
 * Extracts TrackInfo from a splash ad of the SDK, matched by the TTSplashAd interface name. It
 * reads either the ad object itself or a field of a wrapper holding it. Only the wrapper path sets
 * the TOUTIAO sub-network id.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class CSplashFetcher {

  /**
   * Takes the ad object directly rather than a TrackerInfo; a null or non-matching object gives
   * null.
   */
  public static TrackInfo fetch(Context context, Object object) {
    if (object == null) {
      return null;
    }
    try {
      if (ReflectUtil.isSameInterfaceClass(object, CConstant.TTSplashAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static TrackInfo getTrackInfo(Context context, Object splashAd) {
    if (splashAd != null) {
      try {
        Field field = ReflectUtil.getField(splashAd.getClass().getName(), CConstant.TTSplashAd);
        if (field != null) {
          field.setAccessible(true);
          Object ttSplash = field.get(splashAd);
          if (ttSplash != null) {
            TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, ttSplash);
            if (trackInfo != null) {
              trackInfo.setSubNetworkId(Network.TOUTIAO.getNetworkId());
            }
            // A null result from CUtil is returned as null here, the same outcome as falling
            // through to the final return.
            return trackInfo;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
