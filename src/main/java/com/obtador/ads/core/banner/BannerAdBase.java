/*
 * Subclasses build the view in createView, call trackTouch to capture coordinates, and override
 * onClick, which the touch listener calls on each finger lift. reportClick and reportShown send
 * their events and tracker URLs, then set their flag. As a result, repeated clicks or impressions
 * on one instance send nothing further, while subclass click actions still run each time.
 */
package com.obtador.ads.core.banner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.obtador.ads.NathAdListener;
import com.obtador.ads.core.action.EventTracker;
import com.obtador.ads.core.action.TouchCoordinates;
import com.obtador.ads.core.action.TrackUrlSender;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.ClickUrlBuilder;
import com.obtador.ads.util.Logger2;

import java.util.ArrayList;

/**
 * Base of the banner ad views: builds the creative view, records touch
 * coordinates and reports impressions and clicks once each.
 */
public abstract class BannerAdBase {
    /**
     * Set after the first reportClick and never cleared here, so later clicks on this instance
     * send no event 360 and no click trackers.
     */
    public boolean clickReported;
    public int interactionMode;

    Context context;
    BidInfo adInfo;
    protected NathAdListener adListener;
    /**
     * One object reused for every gesture. Each touch overwrites its fields, and this same object
     * is passed to onClick.
     */
    public TouchCoordinates touchCoordinates;
    private boolean impressionReported;

    public BannerAdBase(Context context, BidInfo adInfo) {
        this.touchCoordinates = new TouchCoordinates();
        this.context = context;
        this.adInfo = adInfo;
    }

    public abstract View createView(String creative);

    public final void setAdListener(NathAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The default does nothing; subclasses override it to act on a click.
     */
    public void onClick(TouchCoordinates coordinates) {
    }

    public final void reportClick(ArrayList<String> clickTracks, TouchCoordinates coordinates) {
        if (!this.clickReported) {
            EventTracker.track(this.context, 360, null, this.adInfo);
            // ClickUrlBuilder combines clickTracks with the touch coordinates into the URLs that
            // are sent.
            TrackUrlSender.sendTrackUrls(context, ClickUrlBuilder.build(clickTracks, coordinates));
            this.clickReported = true;
        }
    }

    public final void reportShown(ArrayList<String> shownTracks) {
        if (!this.impressionReported) {
            EventTracker.track(this.context, 340, null, this.adInfo);
            // Event 350 is recorded through trackWithTime with a time value of 0.
            EventTracker.trackWithTime(this.context, 350, null, 0L, this.adInfo);
            TrackUrlSender.sendTrackUrls(context, shownTracks);
            this.impressionReported = true;
        }
    }

    /**
     * On ACTION_DOWN the listener records the down coordinates. On ACTION_UP it records the up
     * coordinates, the view size and the wall-clock time, then calls onClick. Coordinates are cut
     * to ints and stored as strings, so an x of 120.7 becomes "120". A gesture that is cancelled
     * before the lift never reaches onClick.
     */
    public final void trackTouch(final View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchCoordinates.downX = String.valueOf((int) event.getX());
                    touchCoordinates.downY = String.valueOf((int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchCoordinates.upX = String.valueOf((int) event.getX());
                    touchCoordinates.upY = String.valueOf((int) event.getY());
                    touchCoordinates.height = String.valueOf(v.getHeight());
                    touchCoordinates.width = String.valueOf(v.getWidth());
                    touchCoordinates.time = String.valueOf(System.currentTimeMillis());
                    Logger2.log("CoordinateInfo", "the coordinate info " + touchCoordinates.toString());
                    onClick(touchCoordinates);

                }

                // Returning true consumes every touch event, so the view's own click handling
                // never runs.
                return true;
            }
        });

    }
}
