/*
 * Stand-in for the GDT ad SDK (outside code): a unified interstitial shown full screen. It keeps the listeners it is
 * handed and answers on the main thread: loadFullScreenAD with onADReceive, onVideoCached, onRenderSuccess;
 * showFullScreenAD plays the video in the stand-in's ADActivity: once it is open onADOpened, onADExposure, onVideoStart,
 * and when the video has played (getVideoDuration() ms) onVideoComplete, onReward, onADClosed; a click on its video
 * view calls onADClicked. It makes no error. Its bid is 1000 fen; the win and loss notices sent to it
 * are kept, see notices().
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.cfg.VideoOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnifiedInterstitialAD {
    private static final List<String> NOTICES = new ArrayList<>();

    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private ADRewardListener rewardListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardListener(ADRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /**
     * Ignored here; the real ad applies these video options.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    /**
     * Ignored here, as is the maximum; the real ad limits the video length to these seconds.
     */
    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadFullScreenAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            valid = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showFullScreenAD(Activity activity) {
        valid = false;
        ADActivity.play(activity, getVideoDuration(), listener::onADClicked, () -> {
            listener.onADOpened();
            listener.onADExposure();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        }, () -> {
            if (mediaListener != null) {
                mediaListener.onVideoComplete();
            }
            if (rewardListener != null) {
                rewardListener.onReward(new HashMap<>());
            }
            listener.onADClosed();
        });
    }

    public int getAdPatternType() {
        return 2;
    }

    /** The bid of the loaded ad, in fen. */
    public int getECPM() {
        return 1000;
    }

    /** The eCPM level of the loaded ad, in yuan, as the line item's eCPM takes it. */
    public String getECPMLevel() {
        return "10";
    }

    public int getVideoDuration() {
        return 15000;
    }

    public void sendWinNotification(int price) {
        synchronized (NOTICES) {
            NOTICES.add(posId + " win " + price);
        }
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        synchronized (NOTICES) {
            NOTICES.add(posId + " loss " + price + " " + reason + " " + adnId);
        }
    }

    /** Every win and loss notice sent so far, "posId win price" or "posId loss price reason adnId". */
    public static List<String> notices() {
        synchronized (NOTICES) {
            return new ArrayList<>(NOTICES);
        }
    }

    public void destroy() {
    }
}
