package com.tornerel.ads.core.internal.rewardverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.lifecycle.LifecycleManager;
import com.tornerel.ads.core.internal.adconfig.model.RewardTipsStyle;
import com.tornerel.ads.core.internal.rewardedvideo.RewardedVideoAdBase;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {
    private static final String TAG = "RewardTipsHelper";

    private WeakReference<Activity> activityRef;

    private static RewardTipsHelper instance;

    private SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {
        @Override
        public void onCreate(Activity activity) {
            activityRef = new WeakReference<>(activity);
            LogUtil.d(TAG, "CurrentActivity is : " + activityRef.get().getClass().getName());
        }
    };

    private RewardTipsHelper() {
    }

    public static RewardTipsHelper getInstance() {
        if (instance == null) {
            synchronized (RewardTipsHelper.class) {
                if (instance == null) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        LogUtil.d(TAG, "Start listening activity.");
        LifecycleManager.getInstance().registerListener(lifecycleListener);
    }

    public boolean checkNeedAddTips(Network network,
                                    RewardTipsStyle tipsStyle,
                                    RewardedVideoAdBase adBase) {
        try {
            if (tipsStyle == null || tipsStyle.getWhiteList() == null || tipsStyle.getStyleId() == 0) {
                LogUtil.e(TAG, "TipsConfig is null or White list is null or style id error.");
                return false;
            }

            LogUtil.d(TAG, "CheckNeedAddTips : " + network + ", white_list is : " +
                    tipsStyle.getWhiteList());
            boolean needAddTips = false;
            if (network != Network.MOBRAIN && network != Network.APPLOVIN_MAX
                    && network != Network.MOPUB) {
                needAddTips = tipsStyle.getWhiteList().contains(String.valueOf(network.getNetworkId()));
            } else {
                SecondaryLineItem secondaryLineItem = adBase.getSecondaryLineItem();
                if (secondaryLineItem != null && secondaryLineItem.getNetwork() != null) {
                    String secondaryNetworkId = String.valueOf(adBase.getSecondaryLineItem().getNetwork().getNetworkId());
                    needAddTips = tipsStyle.getWhiteList().contains(secondaryNetworkId);
                }
            }
            return needAddTips;
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "checkNeedAddTips Fail");
        }
        return false;
    }

    public void addRewardTips(final Network network,
                              final RewardTipsStyle tipsStyle,
                              final RewardedVideoAdBase adBase) {
        try {
            LogUtil.d(TAG, "Start add reward tips, style id is : " + tipsStyle.getStyleId());

            Network checkNetwork = network;
            if (network == Network.MOBRAIN || network == Network.APPLOVIN_MAX
                    || network == Network.MOPUB) {
                checkNetwork = adBase.getSecondaryLineItem().getNetwork();
            }

            boolean isSupport = false;
            String packageName = activityRef.get().getClass().getName();
            switch (checkNetwork) {
                case TOUTIAO:
                    if (packageName.startsWith("com.bytedance.sdk.openadsdk")) {
                        isSupport = true;
                    }
                    break;
                case GDT:
                    if (packageName.startsWith("com.qq.e.ads")) {
                        isSupport = true;
                    }
                    break;
                case BAIDU:
                    if (packageName.startsWith("com.baidu.mobads.sdk")) {
                        isSupport = true;
                    }
                    break;
                case SIGMOB:
                    if (packageName.startsWith("com.sigmob.sdk")) {
                        isSupport = true;
                    }
                    break;
                case UNITY:
                    if (packageName.startsWith("com.unity3d.services.ads")) {
                        isSupport = true;
                    }
                    break;
                case YKY:
                    if (packageName.startsWith("com.tencent.klevin.ads")) {
                        isSupport = true;
                    }
                    break;
                case KUAISHOU:
                    if (packageName.startsWith("com.kwad.sdk.api")) {
                        isSupport = true;
                    }
                    break;
                case MINTEGRAL:
                    if (packageName.startsWith("com.mbridge.msdk.reward")) {
                        isSupport = true;
                    }
                    break;
                default:
                    LogUtil.d(TAG, "UnSupport netWork or packageName is error.");
                    break;
            }
            if (isSupport) {
                LogUtil.d(TAG, "Support add rewardAd tip.");
                showTips(tipsStyle);
            }
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "addRewardTips Fail");
        }
    }

    private void showTips(RewardTipsStyle tipsStyle) {
        switch (tipsStyle.getStyleId()) {
            case 1:
                addCustomView(tipsStyle);
                break;
            case 2:
                final Toast toast = Toast.makeText(activityRef.get(), tipsStyle.getTipText(), Toast.LENGTH_LONG);
                toast.show();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6000);
                break;
            default:
                LogUtil.d(TAG, "Unsupported ad style");
                break;
        }
    }

    private void addCustomView(RewardTipsStyle tipsStyle) {
        LogUtil.d(TAG, "addCustomView.");
        ViewGroup rootView = (ViewGroup) activityRef.get().getWindow().getDecorView()
                .findViewById(android.R.id.content);

        ViewGroup tipsViewGroup = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);

        if (!TextUtils.isEmpty(tipsStyle.getTipText())) {
            TextView textView = tipsViewGroup.findViewById(R.id.reward_video_tip_desc);
            textView.setText(tipsStyle.getTipText());
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get()) / 5, 0, 0);
        rootView.addView(tipsViewGroup, lp);
    }
}
