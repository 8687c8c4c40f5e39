/*
 * Loads, shows, positions and hides ads through the TorneRel SDK, picking the ad kind from an
 * integer type code. The code relies on callers following a set order: init2 sets up the SDK once,
 * loadAd creates an ad object for an ad id and starts its load, and showAd, setUnityPosition and
 * hideAd later fetch an object from TorneRelAdLoader with the same context type and id. Codes 1,
 * 3, 5 and 8 all use a mix view ad, 2 an interstitial, 4 a rewarded video, 6 a mix full-screen ad
 * and 7 a splash ad. Load results go back to the caller through listener wrappers that also hold
 * this manager.
 */
package com.prirato.sdk.core.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prirato.base.event.IntStat;
import com.prirato.sdk.R;
import com.prirato.sdk.core.config.UnityLayoutConfig;
import com.prirato.sdk.core.listener.AdRequestCallback;
import com.tornerel.ads.core.api.TorneRelAdLoader;
import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.ad.InterstitialAd;
import com.tornerel.ads.core.api.ad.MixViewAd;
import com.tornerel.ads.core.api.ad.RewardedVideoAd;
import com.tornerel.ads.core.api.ad.SplashAd;
import com.tornerel.ads.core.api.ad.config.AdSize;
import com.tornerel.ads.core.api.ad.mixfull.MixFullScreenAd;
import com.tornerel.ads.core.api.ad.nativead.layout.InteractiveArea;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.nativead.layout.UnityNativeAdLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public class AdManager2 {
    /**
     * Shared instance, created lazily by getInstance; it stays null until the first call.
     */
    public static AdManager2 instance;

    /**
     * The lock is taken only when the instance is still null, and the second null check inside it
     * keeps two racing threads from each creating a manager.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
        return instance;
    }

    public void init2(Context context, String appId) {
        // The isInited guard makes repeated calls harmless, so only the first call's appId reaches
        // the SDK.
        if (!TorneRelAds.getDefault().isInited()) {
            TorneRelAds.getDefault().init(context, appId);
        }
    }

    /**
     * loadListener must be an AdRequestCallback whenever a failure is reported or pa_type is 6,
     * because those paths cast it. Otherwise a ClassCastException is thrown.
     */
    public void loadAd(Context context, String adId, int pa_type, AdLoadListener loadListener, JSONObject params) {
        switch (pa_type) {
            case 1:
            case 3: {
                MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(context, adId);
                if (params != null) {
                    // Sizing from params is only allowed for an Activity context. Otherwise the
                    // load fails through the callback, and break leaves just the switch, so the
                    // request event below is still reported even though no load started.
                    if (!(context instanceof Activity)) {
                        ((AdRequestCallback) loadListener).onLoadFailed("Context is not Activity");
                        break;
                    }
                    // optDouble gives NaN for a missing key, and NaN > 0 is false, so a missing
                    // width or height skips the unity size setter. The NaN still goes into AdSize.
                    float width = (float) params.optDouble("width");
                    float height = (float) params.optDouble("height");
                    if (width > 0) {
                        mixViewAd.setUnityWidthDp(width);
                    }
                    if (height > 0) {
                        mixViewAd.setUnityHeightDp(height);
                    }
                    // Zero or negative sizes are also passed into the express size unchanged. Only
                    // the unity width and height setters skip them.
                    AdSize adSize = new AdSize(width, height);
                    mixViewAd.setExpressAdSize(adSize);
                    NativeAdLayout layout = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.prirato_mixview_layout).build();
                    mixViewAd.setNativeAdLayout(layout);
                }

                // The listener is attached before loadAd so that no load result is missed. The
                // same order is used in every case.
                mixViewAd.setAdListener(new MixViewLoadListener(this, loadListener));
                mixViewAd.loadAd();
                break;
            }
            case 2: {
                InterstitialAd interstitialAd = TorneRelAdLoader.getInterstitial(context, adId);
                interstitialAd.setAdListener(new InterstitialLoadListener(this, loadListener));
                interstitialAd.loadAd();
                break;
            }
            case 4: {
                RewardedVideoAd rewardedVideoAd = TorneRelAdLoader.getRewardedVideo(context, adId);
                rewardedVideoAd.setAdListener(new RewardedVideoLoadListener(this, loadListener));
                rewardedVideoAd.loadAd();
                break;
            }
            case 5: {
                // Same path as codes 1 and 3. Params give the size and the mix view layout, and
                // without params the ad loads with no size or layout set here.
                MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(context, adId);
                if (params != null) {
                    if (!(context instanceof Activity)) {
                        ((AdRequestCallback) loadListener).onLoadFailed("Context is not Activity");
                        break;
                    }
                    float width = (float) params.optDouble("width");
                    float height = (float) params.optDouble("height");
                    if (width > 0) {
                        mixViewAd.setUnityWidthDp(width);
                    }
                    if (height > 0) {
                        mixViewAd.setUnityHeightDp(height);
                    }
                    AdSize adSize = new AdSize(width, height);
                    mixViewAd.setExpressAdSize(adSize);
                    NativeAdLayout layout = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.prirato_mixview_layout).build();
                    mixViewAd.setNativeAdLayout(layout);
                }

                mixViewAd.setAdListener(new MixViewLoadListener(this, loadListener));
                mixViewAd.loadAd();
                break;
            }
            case 6: {
                MixFullScreenAd mixAd = TorneRelAdLoader.getMixFullScreenAd(context, adId);
                // Layout from params first, then the configured layout for this ad id, else the default full layout
                String unityResName = null;
                NativeAdLayout nativeAdLayout = null;
                // The assignment inside the condition stores the resource name, and the layout is
                // built only when that name is non-empty.
                if (params != null && !TextUtils.isEmpty(unityResName = params.optString("a_res_name"))) {
                    UnityNativeAdLayout unityNativeAdLayout = new UnityNativeAdLayout(unityResName);
                    // Builds the interactive area with the all-area builder plus the custom view.
                    // The config-driven layout below uses the same setup.
                    unityNativeAdLayout.setInteractiveArea(InteractiveArea.AllBuilder().addCustomView().build());
                    nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(context);
                }
                AdRequestCallback callback = (AdRequestCallback) loadListener;
                ArrayList<UnityLayoutConfig> listUnity = callback.unityLayouts;
                // The configured list is searched only when params supplied no layout, so a
                // resource name in params always wins.
                if (listUnity != null && nativeAdLayout == null) {
                    UnityLayoutConfig unity = null;
                    if (listUnity.size() > 0 && !TextUtils.isEmpty(adId)) {
                        for (UnityLayoutConfig u : listUnity) {
                            // Takes the first entry whose ad unit id equals adId ignoring case.
                            // For example, a config for "Ab12" matches a request for "ab12", and
                            // any later entries for the same id are ignored.
                            if (u.adUnitId.equalsIgnoreCase(adId)) {
                                unity = u;
                                break;
                            }
                        }
                    }
                    // A matching entry with an empty resource name is treated like no match, so
                    // the full default layout is used.
                    if (unity != null && !TextUtils.isEmpty(unity.getResName())) {
                        UnityNativeAdLayout unityNativeAdLayout = new UnityNativeAdLayout(unity.getResName());
                        unityNativeAdLayout.setInteractiveArea(InteractiveArea.AllBuilder().addCustomView().build());
                        nativeAdLayout = unityNativeAdLayout.toNativeAdLayout(context);
                    }
                }
                if (nativeAdLayout == null) {
                    mixAd.setNativeAdLayout(NativeAdLayout.getFullLayout1());
                } else {
                    mixAd.setNativeAdLayout(nativeAdLayout);
                }
                mixAd.setAdListener(new MixFullScreenLoadListener(this, loadListener));
                mixAd.loadAd();
                break;
            }
            case 7: {
                SplashAd splashAd = TorneRelAdLoader.getSplashAd(context, adId);
                splashAd.setAdListener(new SplashLoadListener(this, loadListener));
                splashAd.loadAd();
                break;
            }
            case 8: {
                // Same path as codes 1, 3 and 5.
                MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(context, adId);
                if (params != null) {
                    if (!(context instanceof Activity)) {
                        ((AdRequestCallback) loadListener).onLoadFailed("Context is not Activity");
                        break;
                    }
                    float width = (float) params.optDouble("width");
                    float height = (float) params.optDouble("height");
                    if (width > 0) {
                        mixViewAd.setUnityWidthDp(width);
                    }
                    if (height > 0) {
                        mixViewAd.setUnityHeightDp(height);
                    }
                    AdSize adSize = new AdSize(width, height);
                    mixViewAd.setExpressAdSize(adSize);
                    NativeAdLayout layout = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.prirato_mixview_layout).build();
                    mixViewAd.setNativeAdLayout(layout);
                }

                mixViewAd.setAdListener(new MixViewLoadListener(this, loadListener));
                mixViewAd.loadAd();
                break;
            }
            default:
                ((AdRequestCallback) loadListener).onLoadFailed("INVALID TYPE");
                break;
        }
        // Reached for every call, including the failed, non-Activity and invalid-type paths, so
        // the event counts requests and not successful loads.
        IntStat.reportEvent(1100, "ox_sdk_ad_request", adId, null);
    }

    /**
     * Only the mix view codes 1, 3, 5 and 8 have anything to hide, and other codes do nothing.
     */
    public void hideAd(Context context, String adId, int pa_type) {
        if (pa_type == 1 || pa_type == 3 || pa_type == 5 || pa_type == 8) {
            MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(context, adId);
            if (mixViewAd != null) {
                mixViewAd.hideUnity();
            }
        }
    }

    public void setUnityPosition(Context context, String adId, int pa_type, JSONObject position) {
        if (pa_type == 1 || pa_type == 3 || pa_type == 5 || pa_type == 8) {
            MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(context, adId);
            if (mixViewAd != null) {
                // position must be non-null here. The float cast followed by the int cast
                // truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3. A missing key
                // gives NaN, which casts to 0.
                mixViewAd.setPositionUnity((int) ((float) position.optDouble("x")), (int) ((float) position.optDouble("y")));
            }
        }
    }

    /**
     * Returns 1 when the ad was shown, 0 when it exists in principle but is not ready or lacks a
     * position, and -1 for an unknown type code.
     */
    public int showAd(Activity activity, String adId, int pa_type, JSONObject position) {
        switch (pa_type) {
            case 1:
            case 3: {
                MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(activity, adId);
                // A mix view is placed before it is shown, so a null position refuses the show
                // with 0 rather than showing the ad at an unknown place.
                if (mixViewAd != null && mixViewAd.isReady() && position != null) {
                    mixViewAd.setPositionUnity((int) ((float) position.optDouble("x")), (int) ((float) position.optDouble("y")));
                    mixViewAd.showUnity(activity);
                    return 1;
                }
                return 0;
            }
            case 2: {
                InterstitialAd interstitialAd = TorneRelAdLoader.getInterstitial(activity, adId);
                // Unlike the mix ad cases, this case does not null-check the object and calls
                // isReady directly on what the loader returns.
                if (interstitialAd.isReady()) {
                    interstitialAd.show(activity);
                    return 1;
                }
                return 0;
            }
            case 4: {
                RewardedVideoAd videoAd = TorneRelAdLoader.getRewardedVideo(activity, adId);
                if (videoAd.isReady()) {
                    videoAd.show(activity);
                    return 1;
                }
                return 0;
            }
            case 5:
            case 8: {
                // Codes 5 and 8 follow the same position-then-show steps as codes 1 and 3.
                MixViewAd mixViewAd = TorneRelAdLoader.getMixViewAd(activity, adId);
                if (mixViewAd != null && mixViewAd.isReady() && position != null) {
                    mixViewAd.setPositionUnity((int) ((float) position.optDouble("x")), (int) ((float) position.optDouble("y")));
                    mixViewAd.showUnity(activity);
                    return 1;
                }
                return 0;
            }
            case 6: {
                MixFullScreenAd mixAd = TorneRelAdLoader.getMixFullScreenAd(activity, adId);
                // Full-screen mix ads need no position, so being ready is the only condition for
                // showing.
                if (mixAd != null && mixAd.isReady()) {
                    mixAd.show(activity);
                    return 1;
                }
                return 0;
            }
            default:
                // Type 7 falls here too, so a splash ad cannot be shown through this method and
                // the call returns -1.
                break;
        }
        return -1;
    }
}
