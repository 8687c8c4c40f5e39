/*
 * Result callback for one tracking-URL request. A success is only logged. A failure with a code of
 * 500 or above, or -1, saves the URL to FailedTrackStore.
 */
package com.obtador.ads.core.action;

import android.content.Context;

import com.obtador.ads.NathAds;
import com.obtador.ads.net.RequestSender;
import com.obtador.ads.util.Logger2;

final class TrackUrlCallback implements RequestSender.Callback {
    final Context context;
    final String url;

    TrackUrlCallback(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public final void onSuccess(String result) {
        Logger2.log("VastTrackerHelper", "send track url ok");
    }

    @Override
    public final void onFail(int errorCode) {
        Logger2.log("VastTrackerHelper", "the error code is " + errorCode);

        // server errors and network failures are kept for a later retry
        if (errorCode >= 500 || errorCode == -1) {
            // Falls back to NathAds.getContext() when the sender passed no context.
            if (this.context != null) {
                FailedTrackStore.getInstance(this.context).save(this.url);
            } else {
                FailedTrackStore.getInstance(NathAds.getContext()).save(this.url);
            }
        }
    }
}
