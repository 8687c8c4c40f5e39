/*
 * Sends each non-empty URL in a tracker list as its own request through RequestSender. Each
 * request gets a TrackUrlCallback that keeps its URL, so a failed one can be saved. A null list
 * sends nothing.
 */
package com.obtador.ads.core.action;

import android.content.Context;
import android.text.TextUtils;

import com.obtador.ads.net.RequestSender;
import com.obtador.ads.util.Logger2;

import java.util.List;

public final class TrackUrlSender {

    public static void sendTrackUrls(Context context, List<String> stats) {
        if (stats == null) {
            return;
        }

        for (String url : stats) {
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url)) {
                Logger2.log("VastTrackerHelper", "the url is " + url);
                RequestSender.send(url, null, new TrackUrlCallback(context, url));
            }
        }
    }

}
