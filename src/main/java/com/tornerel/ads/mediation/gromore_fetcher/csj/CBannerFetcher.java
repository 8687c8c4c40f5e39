/*
 * Extracts a TrackInfo from a banner ad of the SDK in com.bytedance.sdk.openadsdk. The ad can come
 * from a TrackerInfo or from a field inside a wrapper object. Both paths hand a TTNativeExpressAd
 * to CUtil.getTrackInfoFromObjectDFS, and any null, mismatch or exception gives null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.TrackerInfo;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class CBannerFetcher {

  /**
   * Any exception is printed and gives null, including the NullPointerException thrown when
   * getAdContentInfo() is null. Unlike getTrackInfo, the result is returned without a sub-network
   * id.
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
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Asks ReflectUtil.getField for the field keyed by the TTNativeExpressAd name on the wrapper's
   * own class, then reads it. A non-null result is tagged with the TOUTIAO network id; a missing
   * field, a null field value or a null result all give null.
   */
  public static TrackInfo getTrackInfo(Context context, Object bannerAd) {
    if (bannerAd != null) {
      try {
        Field field = ReflectUtil.getField(bannerAd.getClass().getName(),
                CConstant.TTNativeExpressAd);
        if (field != null) {
          field.setAccessible(true);
          Object ttBanner = field.get(bannerAd);
          if (ttBanner != null) {
            TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, ttBanner);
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
