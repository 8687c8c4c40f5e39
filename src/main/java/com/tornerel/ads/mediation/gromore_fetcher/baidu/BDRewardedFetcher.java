/*
 * Unwraps a mediation-side rewarded ad that holds a RewardVideoAd field and reads its ad slot
 * through BDUtil.getBDInfoFromAdSlot. It then tags the TrackInfo with Network.BAIDU's id. Any
 * exception, including one from a null argument, gives null.
 */
package com.tornerel.ads.mediation.gromore_fetcher.baidu;

import android.content.Context;

import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;

import java.lang.reflect.Field;

public class BDRewardedFetcher {
    public static TrackInfo getTrackInfo(Context context, Object loadedObject) {
        try {
            Field field = ReflectUtil.getField(loadedObject.getClass().getName(), BDClassConstance.RewardVideoAd);
            if (field != null){
                field.setAccessible(true);
                Object object = field.get(loadedObject);
                if (object != null){
                    TrackInfo response = BDUtil.getBDInfoFromAdSlot(context, object);
                    if (response != null){
                        response.setSubNetworkId(Network.BAIDU.getNetworkId());
                    }
                    // A null from BDUtil is returned untagged.
                    return response;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
