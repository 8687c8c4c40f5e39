/*
 * Sends tracking URLs with HTTP GET on a background thread pool and saves them to TrackCache when
 * the device is offline or a request fails. URLs from trackUrl are sent as they are. Cached tracks
 * whose domain flag is false are treated as paths and get the event host from the global config
 * put in front. sendLocalFailedTracks resends cached URLs, deletes each file whose resend
 * succeeds, and leaves failed ones for a later call.
 */
package com.tornerel.ads.core.internal.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.network.HttpRequests;
import com.tornerel.ads.core.internal.utils.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UrlTracker {
  /**
   * Created lazily by the first getInstance call, which needs the TorneRelAds default context.
   */
  private static UrlTracker instance;
  private final String tag = "Tracker";
  private Context context;
  private ExecutorService executor;
  private Global globalConfig;

  private UrlTracker() {
    context = TorneRelAds.getDefault().getContext().getApplicationContext();
    executor = Executors.newCachedThreadPool();
  }

  public static UrlTracker getInstance() {
    if (instance == null) {
      synchronized (UrlTracker.class) {
        if (instance == null) {
          instance = new UrlTracker();
        }
      }
    }
    return instance;
  }

  /**
   * Fetches the global config again on each call while it is missing or has an empty event URL;
   * once the URL is non-empty, the cached value is reused.
   */
  private Global getGlobalConfig() {
    if (globalConfig == null || TextUtils.isEmpty(globalConfig.getEventUrl())) {
      globalConfig = ConfigRequest.getInstance().getGlobal(context);
    }
    return globalConfig;
  }

  /**
   * Empty URLs are dropped; passing true means the URL is requested as is and, if it fails, cached
   * as a domain track.
   */
  public void trackUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      sendTrack(url, true);
    }
  }

  private void sendTrack(String url, boolean isDomain) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // Connectivity is checked on the worker thread; when offline, the URL is cached with the
          // same flag, so a later resend builds it the same way.
          if (NetworkUtil.isNetworkConnected(context)) {
            if (isDomain) {
              logMessage("start track url: " + url);
            }
            doTrack(url, isDomain, new TrackCallback() {
              @Override
              public void onResult(boolean success) {
                if (success) {
                  logMessage("track url success");
                } else {
                  logMessage("track url fail, cache");
                  TrackCache.getInstance().cacheTrack(url, isDomain);
                }
              }
            });
          } else {
            logMessage("network not connected, cache url");
            TrackCache.getInstance().cacheTrack(url, isDomain);
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * For a relative path, the host and path are joined directly with no separator, so host "H" and
   * path "/p" give "H/p". An empty host reports failure through the callback without making a
   * request.
   */
  private void doTrack(String path, boolean absoluteUrl, TrackCallback callback) {
    if (TextUtils.isEmpty(path)) return;
    String url = path;
    if (!absoluteUrl) {
      String host = getGlobalConfig().getEventUrl();
      if (TextUtils.isEmpty(host)) {
        logMessage("track url host is empty");
        callback.onResult(false);
        return;
      }
      url = host.concat(url);
    }

    if (!absoluteUrl) {
      logMessage("real track url: " + url);
    }
    HashMap<String, String> header = new HashMap<>();
    header.put("Connection", "keep-Alive");
    HttpRequests.get(url, header, 15, new HttpRequests.ResponseCallback() {
      @Override
      public void onSuccess(String result) {
        // Any success response counts, and the body is ignored.
        callback.onResult(true);
      }

      @Override
      public void onError(int code) {
        logMessage("doTrack url Fail StatusCode: " + code);
        callback.onResult(false);
      }
    });
  }

  /**
   * 重发本地保存的跟踪链接
   */
  public void sendLocalFailedTracks() {
    logMessage("sendLocalFailedTrack");
    executor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          // When offline, it returns before loading anything, so every cached file stays for a
          // later call.
          if (!NetworkUtil.isNetworkConnected(context)) {
            logMessage("Network Is Not Connected");
            return;
          }
          List<TrackCache.CachedTrack> cachedTracks = TrackCache.getInstance().loadCachedTracks();
          if (cachedTracks.isEmpty()) {
            logMessage("No Cached Track");
          }
          for (TrackCache.CachedTrack track : cachedTracks) {
            logMessage("Send Cached Track: ".concat(track.url));
            if (TextUtils.isEmpty(track.url)) {
              logMessage("Cached Track Is Empty, remove");
              TrackCache.getInstance().removeCache(track);
              continue;
            }
            // Each callback keeps its own track, so a success deletes that track's file. A failure
            // only logs and does not cache again, so no duplicate file is made.
            doTrack(track.url, track.domain, new TrackCallback() {
              @Override
              public void onResult(boolean success) {
                if (success) {
                  logMessage("Send Cached Track Url Success, Remove From Cache");
                  TrackCache.getInstance().removeCache(track);
                } else {
                  logMessage("Send Cached Track Url Fail");
                }
              }
            });
          }
        } catch (Exception | Error e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void logMessage(String message) {
  }

  /**
   * Receives true after a successful GET, and false after an HTTP error or when no event host is
   * configured.
   */
  public interface TrackCallback {
    void onResult(boolean success);
  }
}
