/*
 * Polls a view's visibility every 200 ms on the main thread while the view is attached and reports
 * only changes, so a view that stays on screen gives a single impression. An attach listener
 * restarts the poll, and a detach cancels it and runs one check at once.
 */
package com.obtador.ads.core;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Watches an ad view while it is attached: calls onImpression(true) when it comes on screen and onHide()
 * when it leaves it.
 */
public class InteractionChecker {
    private static final long INTERVAL_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public InteractionChecker(Context context) {
    }

    public void registerForImpression(final View view, final ImpressionListener listener) {
        final Runnable check = new Runnable() {
            // shown starts false, so a first check that finds the view visible reports an
            // impression and a first check that finds it hidden reports nothing.
            private boolean shown;

            @Override
            public void run() {
                // getGlobalVisibleRect is false when no part of the view is on screen, e.g. when
                // it is scrolled off or clipped by its parent.
                boolean visible = view.isAttachedToWindow() && view.isShown()
                        && view.getGlobalVisibleRect(new Rect()) && view.getWidth() > 0 && view.getHeight() > 0;
                if (visible != shown) {
                    shown = visible;
                    if (visible) {
                        listener.onImpression(true);
                    } else {
                        listener.onHide();
                    }
                }
                // Polling stops once the view is detached, and attaching again starts it anew.
                if (view.isAttachedToWindow()) {
                    handler.postDelayed(this, INTERVAL_MS);
                }
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing the pending check first keeps a single poll loop if attach fires while
                // a check is still waiting.
                handler.removeCallbacks(check);
                handler.post(check);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(check);
                // Checks at once in place of the cancelled poll, so a change seen at detach is
                // reported without waiting for the interval.
                check.run();
            }
        });
        // A view that was attached before registering gets no attach event, so the poll is started
        // here.
        if (view.isAttachedToWindow()) {
            handler.post(check);
        }
    }
}
