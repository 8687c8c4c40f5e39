/*
 * Extracts TrackInfo records from feed-style ads of the SDK. The input can be a single ad object,
 * a list of loaded ads, or a wrapper whose field holds a TTFeedAd or TTNativeExpressAd. Every path
 * ends in CUtil.getTrackInfoFromObjectDFS, and only the wrapper paths tag results with the TOUTIAO
 * sub-network id. Exceptions are printed and turn into null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.csj;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CFeedListFetcher {

  /**
   * Checks TTNativeAd before TTNativeExpressAd. Both branches do the same thing, so the order only
   * decides which check runs first.
   */
  public static TrackInfo fetch(Context context, Object object) {
    if (object == null) {
      return null;
    }
    try {
      if (ReflectUtil.isSameInterfaceClass(object, CConstant.TTNativeAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, object);
      }
      if (ReflectUtil.isSameInterfaceClass(object, CConstant.TTNativeExpressAd)) {
        return CUtil.getTrackInfoFromObjectDFS(context, object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Returns null for null or non-List input. Otherwise it returns a list of the non-null results
   * for elements matching either interface. For example, three ads where one is of neither type
   * and one yields null give a one-element list, and an empty input list gives an empty list.
   */
  public static List<TrackInfo> fetchFeedListLoaded(Context context, Object object) {
    try {
      List<TrackInfo> trackList = new ArrayList<>();
      if (object == null) {
        return null;
      }

      if (object instanceof List) {
        // Elements are only read as Object, so the cast's type argument is never relied on.
        List<Object> list = (List<Object>) object;
        LogUtil.d("CAdInfo", "the list size :" + list.size());
        for (Object o : list) {
          if (ReflectUtil.isSameInterfaceClass(o, CConstant.TTNativeAd) || ReflectUtil.isSameInterfaceClass(o, CConstant.TTNativeExpressAd)) {
            TrackInfo trackInfo = CUtil.getTrackInfoFromObjectDFS(context, o);
            if (trackInfo != null) {
              trackList.add(trackInfo);
            }
          }
        }
        return trackList;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * There is no null check here: a null argument throws a NullPointerException, which is caught
   * and gives null. The field is located by the TTFeedAd name on the argument's own class.
   */
  public static TrackInfo getTrackInfo(Context context, Object fullScreenVideoAd) {
    try {
      Field field = ReflectUtil.getField(fullScreenVideoAd.getClass().getName(),
              CConstant.TTFeedAd);
      if (field != null) {
        field.setAccessible(true);
        Object ttSplash = field.get(fullScreenVideoAd);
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
    return null;
  }

  /**
   * Follows the same steps as getTrackInfo, but looks up the field keyed by the TTNativeExpressAd
   * name.
   */
  public static TrackInfo getTrackInfoExpress(Context context, Object splashAd) {
    try {
      Field field = ReflectUtil.getField(splashAd.getClass().getName(),
              CConstant.TTNativeExpressAd);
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
    return null;
  }
}
