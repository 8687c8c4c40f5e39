/*
 * Stores tracking URLs that could not be sent as files in an app-private directory, one URL per
 * file, so they can be resent later. cacheTrack writes a file on a thread pool, loadCachedTracks
 * reads the files back as CachedTrack records, and removeCache deletes a file once its URL has
 * been resent. The file-name prefix records whether the URL is used as is or is a path that needs
 * the event host. File writes, loads and removals all synchronize on the single instance, so they
 * do not interleave.
 */
package com.tornerel.ads.core.internal.tracker;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.utils.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TrackCache {
  /**
   * Created lazily by the first getInstance call.
   */
  private static TrackCache instance;
  private final String tag = "TrackerCache";
  private Context context;
  private final String cacheDirName = "adsdk_track_cache";
  private File cacheDir;
  private final String trackPrefix = "track_";
  private final String domainTrackPrefix = "domain_track_";
  private final String eventPrefix = "event_";
  private ExecutorService executor;
  /**
   * Starts as the number of event_ files on disk and is decremented only by removeCache.
   */
  private AtomicInteger cachedEventCount;

  private TrackCache() {
    // TorneRelAds must already have a default instance with a context before the first getInstance
    // call.
    context = TorneRelAds.getDefault().getContext().getApplicationContext();
    String cacheDirPath = getCacheDirPath();
    cacheDir = new File(cacheDirPath);
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    executor = Executors.newCachedThreadPool();
    cachedEventCount = new AtomicInteger(countEventFiles());
  }

  public static TrackCache getInstance() {
    if (instance == null) {
      synchronized (TrackCache.class) {
        if (instance == null) {
          instance = new TrackCache();
        }
      }
    }
    return instance;
  }

  private String getCacheDirPath() {
    return context.getFilesDir().getAbsolutePath()
        .concat(File.separator)
        .concat(cacheDirName);
  }

  private int countEventFiles() {
    File[] files = cacheDir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.startsWith(eventPrefix);
      }
    });
    return files != null ? files.length : 0;
  }

  /**
   * Matches both prefixes; "domain_track_" does not start with "track_", so each file gets exactly
   * one kind. Files with empty content are skipped but left on disk.
   */
  synchronized List<CachedTrack> loadCachedTracks() {
    File[] files = cacheDir.listFiles(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name) {
        return name.startsWith(trackPrefix) || name.startsWith(domainTrackPrefix);
      }
    });
    List<CachedTrack> cacheTracks = new ArrayList<>();
    for (File file : files) {
      String content = FileUtil.readFile(file);
      if (!TextUtils.isEmpty(content)) {
        CachedTrack track = new CachedTrack();
        track.fileName = file.getName();
        track.url = content;
        // Marking loaded tracks fromFile means removeCache never decrements the event counter for
        // them.
        track.fromFile = true;
        track.domain = isDomainTrack(track.fileName);
        cacheTracks.add(track);
      }
    }
    return cacheTracks;
  }

  private boolean isDomainTrack(String fileName) {
    return fileName.startsWith(domainTrackPrefix);
  }

  /**
   * Returns at once, and the file is written later on the pool; an empty URL is ignored.
   */
  void cacheTrack(final String url, final boolean domain) {
    if (TextUtils.isEmpty(url)) return;
    executor.execute(new Runnable() {
      @Override
      public void run() {
        synchronized (TrackCache.this) {
          try {
            logMessage("cacheTrack: " + url);
            String fileName = buildTrackFileName(url, domain);
            FileUtil.writeFile(url, cacheDir, fileName, false);
          } catch (Exception | Error e) {
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Deletes the file by its stored name. The counter is decremented only when the file existed and
   * the track was not loaded from a file.
   */
  synchronized void removeCache(CachedTrack track) {
    try {
      logMessage("removeCache: ".concat(track.fileName));
      File file = new File(cacheDir, track.fileName);
      if (file.exists()) {
        logMessage("removeCache Result: " + file.delete());
        if (!track.fromFile) {
          logMessage("Cache Event Count: " + cachedEventCount.decrementAndGet());
        }
      }
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
  }

  /**
   * The name is the prefix, the URL's hash (which can be negative), an underscore and the current
   * time in milliseconds, for example "track_-42_" followed by the time. Caching the same URL
   * twice therefore makes two files.
   */
  private String buildTrackFileName(String url, boolean domain) {
    String prefix = domain ? domainTrackPrefix : trackPrefix;
    String fileName = prefix
        .concat(String.valueOf(url.hashCode()))
        .concat("_")
        .concat(String.valueOf(System.currentTimeMillis()));
    logMessage("getTrackFileName: " + fileName);
    return fileName;
  }

  /**
   * One cached URL. The domain flag is carried back to UrlTracker to choose between absolute and
   * host-relative sending.
   */
  static class CachedTrack {
    boolean fromFile;
    String fileName;
    String url;
    boolean domain;
  }

  private void logMessage(String message) {
  }
}
