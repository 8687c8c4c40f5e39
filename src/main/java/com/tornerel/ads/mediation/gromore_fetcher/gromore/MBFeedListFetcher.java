/*
 * Builds TrackInfo for native feed ads, either one ad at a time or for a whole loaded list. Each
 * ad must pass a ReflectUtil interface check against the native ad type. It is then unwrapped with
 * MBUtil.getMBObjectInstance. Its exact class name picks a network helper for Pangle, GDT, Ks or
 * Baidu, choosing the native getter or the express getter. The list variant runs that same
 * dispatch per item and collects the results. Both methods print exceptions and return null on
 * failure.
 */
package com.tornerel.ads.mediation.gromore_fetcher.gromore;

import android.content.Context;

import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.mediation.gromore_fetcher.ReflectUtil;
import com.tornerel.ads.mediation.gromore_fetcher.TrackInfo;
import com.tornerel.ads.mediation.gromore_fetcher.baidu.BDFeedListFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.csj.CFeedListFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ks.KFeedListFetcher;
import com.tornerel.ads.mediation.gromore_fetcher.ylh.YFeedListFetcher;

import java.util.ArrayList;
import java.util.List;

public class MBFeedListFetcher {

    /**
     * Bytedance Feed 信息拉取
     */
    public static TrackInfo fetch(Context context, Object listObject) {
        if (listObject == null)
            return null;
        try {
            // Unlike the other fetchers here, no listener field is read: the feed ad object itself
            // is unwrapped.
            if (ReflectUtil.isSameInterfaceClass(listObject, MBClassConstance.TTNativeAd)) {
                Object casjAdBase =  MBUtil.getMBObjectInstance(listObject, MBClassConstance.TTBaseAd);
                if (casjAdBase != null) {

                    // Each adapter name maps to one helper. Native classes use getTrackInfo and
                    // express classes use getTrackInfoExpress, and both GDT express names share
                    // one getter. Any unmatched name returns null.
                    if (casjAdBase.getClass().getName().equals(MBClassConstance.PangleNative)) {
                        // Pangle 原生
                        return CFeedListFetcher.getTrackInfo(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.PangleNativeExpress)) {
                        // Pangle
                        return CFeedListFetcher.getTrackInfoExpress(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNative)) {
                        // Ylh 原生
                        return YFeedListFetcher.getTrackInfo(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNativeExpress)) {
                        // Ylh
                        return YFeedListFetcher.getTrackInfoExpress(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNativeExpress2)) {
                        // Ylh
                        return YFeedListFetcher.getTrackInfoExpress(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.TTKsNativeAd)) {
                        // Ks 原生
                        return KFeedListFetcher.getTrackInfo(context, casjAdBase);

                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.TTKsExpressAd)) {
                        // Ks
                        return KFeedListFetcher.getTrackInfoExpress(context, casjAdBase);
                    }else if (casjAdBase.getClass().getName().equals(MBClassConstance.BDNativeAd)) {
                        // Baidu 原生
                        return BDFeedListFetcher.getTrackInfo(context, casjAdBase);

                    }
                }
            }

        }catch (Exception e) {
            // Any reflection or helper exception is printed, and the method then returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Bytedance Feed 集合信息拉取
     */
    public static List<TrackInfo> fetchFeedListLoaded(Context context, Object listObject) {
        try {

            // The list is allocated before the null check, so a null argument still returns null,
            // not an empty list.
            List<TrackInfo> listRet = new ArrayList<>();
            if (listObject == null)
                return null;

            // isAssignableFrom is asked of the argument's own class. The branch therefore runs
            // when that class is ArrayList or a type that List or ArrayList extends, and any other
            // runtime class skips to the final null.
            if (listObject.getClass().isAssignableFrom(List.class) ||
                    listObject.getClass().isAssignableFrom(ArrayList.class)) {

                // This cast is unchecked; elements stay typed as Object because each one is
                // inspected reflectively below.
                List<Object> listAds = (List<Object>) listObject;
                LogUtil.d("MBAdInfo", "the list size :" + listAds.size());

                // Items that fail the interface check, unwrap to null or match no name are
                // skipped, so the result can be shorter than the input. For example, three ads of
                // which one has an unknown adapter give two entries, and an empty input list gives
                // an empty result.
                for (Object ad_item : listAds) {
                    if (ReflectUtil.isSameInterfaceClass(ad_item, MBClassConstance.TTNativeAd)) {
                        Object casjAdBase =  MBUtil.getMBObjectInstance(ad_item, MBClassConstance.TTBaseAd);
                        if (casjAdBase != null) {

                            // This is the same dispatch as in fetch, except that whatever the
                            // helper returns is appended instead of returned.
                            if (casjAdBase.getClass().getName().equals(MBClassConstance.PangleNative)) {
                                // Pangle 原生
                                listRet.add(CFeedListFetcher.getTrackInfo(context, casjAdBase));

                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.PangleNativeExpress)) {
                                // Pangle
                                listRet.add(CFeedListFetcher.getTrackInfoExpress(context, casjAdBase));

                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNative)) {
                                // Ylh 原生

                                listRet.add(YFeedListFetcher.getTrackInfo(context, casjAdBase));
                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNativeExpress)) {
                                // Ylh
                                listRet.add(YFeedListFetcher.getTrackInfoExpress(context, casjAdBase));

                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.GDTNativeExpress2)) {
                                // Ylh
                                listRet.add(YFeedListFetcher.getTrackInfoExpress(context, casjAdBase));
                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.TTKsNativeAd)) {
                                // Ks 原生
                                listRet.add(KFeedListFetcher.getTrackInfo(context, casjAdBase));

                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.TTKsExpressAd)) {
                                // Ks
                                listRet.add(KFeedListFetcher.getTrackInfoExpress(context, casjAdBase));

                            }else if (casjAdBase.getClass().getName().equals(MBClassConstance.BDNativeAd)) {
                                // Baidu 原生
                                listRet.add(BDFeedListFetcher.getTrackInfo(context, casjAdBase));
                            }
                        }
                    }
                }
                return listRet;
            }

        }catch (Exception e) {
            // An exception on any item discards the entries gathered so far, and the method
            // returns null.
            e.printStackTrace();
        }
        return null;
    }
}
