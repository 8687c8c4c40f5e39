/*
 * Stand-in for the GDT ad SDK (outside code): an express rewarded video. It keeps the listener it is handed and
 * answers on the main thread: loadAD with onAdLoaded, onVideoCached; showAD plays the video in the stand-in's ADActivity:
 * once it is open onShow, onExpose, and when the video has played (getVideoDuration() ms) onVideoComplete, onReward,
 * onClose; a click on its video view calls onClick. It makes no error.
 */
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

public class ExpressRewardVideoAD {
    private final ExpressRewardVideoAdListener listener;
    private VideoAdValidity validity = VideoAdValidity.NONE_CACHE;

    public ExpressRewardVideoAD(Context context, String posId, ExpressRewardVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Sound stays as it is; the SDK applies volumeOn.
     */
    public void setVolumeOn(boolean volumeOn) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            validity = VideoAdValidity.VALID;
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        validity = VideoAdValidity.SHOWED;
        ADActivity.play(activity, getVideoDuration(), listener::onClick, () -> {
            listener.onShow();
            listener.onExpose();
        }, () -> {
            listener.onVideoComplete();
            listener.onReward(new HashMap<>());
            listener.onClose();
        });
    }

    public VideoAdValidity checkValidity() {
        return validity;
    }

    public int getVideoDuration() {
        // Always 15 s here; the SDK gives the loaded video's own length.
        return 15000;
    }

    /** The eCPM level of the loaded ad, in yuan, as the line item's eCPM takes it. */
    public String getECPMLevel() {
        return "10";
    }

    public void destroy() {
    }
}
