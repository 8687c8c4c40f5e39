/*
 * Shows toasts on the main thread through one Handler bound to the main looper. Each public method
 * picks a gravity and a delay and hands on to show. show waits the delay, makes a long toast with
 * the context of CommonBaseManger's main view group, and then posts its cancel.
 */
package com.nf.dranovia;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts over the game, each shown for its time (ms), at most as long as a long toast lasts.
 */
public class ToastUtilManager {
    private static ToastUtilManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastUtilManager getInstance() {
        if (instance == null) {
            instance = new ToastUtilManager();
        }
        return instance;
    }

    public void showCenter(SpannableStringBuilder text, int time) {
        show(text, Gravity.CENTER, time, 0);
    }

    public void showBottom(SpannableStringBuilder text, int time) {
        show(text, Gravity.BOTTOM, time, 0);
    }

    public void showBottomDelay(SpannableStringBuilder text, int time, int delay) {
        show(text, Gravity.BOTTOM, time, delay);
    }

    /**
     * delay and time are in milliseconds; even a delay of 0 runs the toast on a later main-loop
     * turn, so callers on any thread can use it.
     */
    void show(final SpannableStringBuilder text, final int gravity, final int time, int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogsManager.LogD("Toast: " + text);
                final Toast toast = Toast.makeText(CommonBaseManger.getInstance().MainViewGroup.getContext(), text, Toast.LENGTH_LONG);
                toast.setGravity(gravity, 0, 0);
                toast.show();
                // Cancelling after time ms ends the toast early, e.g. time 1500 hides it after 1.5
                // s.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, time);
            }
        }, delay);
    }
}
