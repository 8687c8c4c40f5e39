/*
 * Watches a view until it is first drawn while visible on screen, then calls the listener once and
 * removes its hooks. The watcher lives on through the listeners it registers on the view, so the
 * caller keeps no reference to it.
 */
package com.tornerel.ads.core.api.ad.track;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tracks an ad view: its impression is the first draw in which it is shown on screen.
 */
public class InteractionTracker {

    public void trackImpression(View view, SimpleImpressionListener listener) {
        new ImpressionWatcher(view, listener);
    }

    private static class ImpressionWatcher implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
        private final View view;
        private final SimpleImpressionListener listener;

        ImpressionWatcher(View view, SimpleImpressionListener listener) {
            this.view = view;
            this.listener = listener;
            view.addOnAttachStateChangeListener(this);
            // The attach callback fires only on later attaches, so a view that is already attached
            // is hooked at once.
            if (view.isAttachedToWindow()) {
                onViewAttachedToWindow(view);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            view.getViewTreeObserver().addOnPreDrawListener(this);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // A detached view does not draw; the pre-draw hook is added again if the view attaches
            // again.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }

        @Override
        public boolean onPreDraw() {
            // isShown needs the view and all its ancestors to be visible, and the rect check needs
            // some part of the view on screen. Both hooks are removed before the callback, so it
            // fires once.
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                view.removeOnAttachStateChangeListener(this);
                listener.onImpression();
            }
            // Returning true lets the draw go ahead whatever the result.
            return true;
        }
    }
}
