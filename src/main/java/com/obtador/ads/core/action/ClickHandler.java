/*
 * Carries out a click on a bid. It records event 370, tries the deep link if there is one, then
 * acts on actionType. For actionType 1 it launches the installed app, installs a cached APK, or
 * downloads the APK through DownloadUtils and DownloadCenter, keyed by the file's absolute path.
 * For actionType 0 it opens WebViewActivity with the bid. A successful deep link launch returns
 * early; a failed one falls through to the actionType handling. DownloadUtils holds the
 * path-to-callback and path-to-download-id maps that later clicks consult.
 */
package com.obtador.ads.core.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obtador.ads.common.download.DownloadCenter;
import com.obtador.ads.common.download.core.DownloadTask;
import com.obtador.ads.common.download.core.Downloader;
import com.obtador.ads.common.download.core.RetrySettings;
import com.obtador.ads.core.download.AdApkDownloadCallback;
import com.obtador.ads.core.download.ApkDownloadCallback;
import com.obtador.ads.core.download.DownloadStatusListener;
import com.obtador.ads.core.download.DownloadUtils;
import com.obtador.ads.core.webview.WebViewActivity;
import com.obtador.ads.data.bid.model.BidInfo;
import com.obtador.ads.util.ApkInstaller;
import com.obtador.ads.util.AppUtils;
import com.obtador.ads.util.Logger2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 点击动作：
 * 1，点击落地页
 * 2，使用其他app打开链接
 * 3，打开deeplink
 * 4，下载apk
 */
public final class ClickHandler {

    /**
     * adInfo is dereferenced without a check, and for actionType 1 so is adInfo.appInfo, so both
     * must be non-null.
     */
    public static void handleClick(Context context, BidInfo adInfo) {
        Logger2.log("ClickHandler", "handleClick");

        EventTracker.track(context, 370, null, adInfo);

        // The deep link step runs for any actionType. On success it returns; otherwise failure
        // trackers are sent and control continues to the actionType handling below.
        if (adInfo.deepLink != null) {
            // For install bids the link is tried only when the package name is set and the app is
            // installed. With an empty package name no trackers at all are sent.
            if (adInfo.actionType == 1) {
                if (!TextUtils.isEmpty(adInfo.appInfo.packageName)) {
                    boolean isInstalled = AppUtils.isAppInstalled(context, adInfo.appInfo.packageName);
                    if (isInstalled) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(adInfo.deepLink.url);
                        intent.setData(content_url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        // Attempt trackers and event 480 go out before startActivity, so they are
                        // sent even if the launch then throws. Success trackers follow only a
                        // launch that returned.
                        if (canResolveIntent(context, intent)) {
                            TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.attemptTrackers);
                            EventTracker.track(context, 480, null, adInfo);
                            try {
                                context.startActivity(intent);
                                TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.successTrackers);
                                return;
                            } catch (Exception e) {
                                // falls through to the failure trackers
                            }
                        }

                        // Reached when no activity resolves the link or when startActivity threw.
                        TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.failureTrackers);
                    } else {
                        TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.failureTrackers);
                    }
                }
            } else {
                // Other action types try the deep link without checking any package.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(adInfo.deepLink.url);
                intent.setData(content_url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (canResolveIntent(context, intent)) {
                    TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.attemptTrackers);

                    EventTracker.track(context, 480, null, adInfo);
                    try {
                        context.startActivity(intent);
                        TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.successTrackers);
                        return;
                    } catch (Exception e) {
                        // falls through to the failure trackers
                    }
                }
                TrackUrlSender.sendTrackUrls(context, adInfo.deepLink.failureTrackers);
            }
        }

        // Order of attempts: the cached APK first, then launching an already installed app, then
        // downloading from targetUrl.
        if (adInfo.actionType == 1) { //安装app

            String cacheApkPath = adInfo.cachedApkPath;
            if (!TextUtils.isEmpty(cacheApkPath)) {

                // Event 411 marks use of the cached APK. If the package is already installed, its
                // launcher intent is started instead of installing.
                EventTracker.track(context, 411, null, adInfo);

                String appPackage = adInfo.appInfo.packageName;

                if (!TextUtils.isEmpty(appPackage)) {
                    boolean isInstalled = AppUtils.isAppInstalled(context, appPackage);
                    if (isInstalled) {
                        try {
                            // getLaunchIntentForPackage returns null for a package with no
                            // launcher activity. The resulting exception is caught, and the flow
                            // moves on to the install.
                            Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(adInfo.appInfo.packageName);
                            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(openIntent);

                            EventTracker.track(context, 480, null, adInfo);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // When the install call succeeds, event 412 is recorded. If targetUrl is set, the
                // expected download path is registered with an AdApkDownloadCallback and passed to
                // trackInstall. The method then returns either way. A failed install falls through
                // to the launch/download path.
                if (ApkInstaller.install(context, cacheApkPath, appPackage)) {
                    EventTracker.track(context, 412, null, adInfo);

                    if (!TextUtils.isEmpty(adInfo.targetUrl)) {

                        DownloadUtils downloadUtils = DownloadUtils.getInstance();
                        downloadUtils.init(context);
                        // The file name falls back from the app name to the package name to the
                        // current time in milliseconds. For example, an empty name with package
                        // com.example.game gives com.example.game.apk.
                        String apkName = String.valueOf(System.currentTimeMillis());
                        if (!TextUtils.isEmpty(adInfo.appInfo.name)) {
                            apkName = adInfo.appInfo.name;
                        } else if (!TextUtils.isEmpty(adInfo.appInfo.packageName)) {
                            apkName = adInfo.appInfo.packageName;
                        }

                        String apkName_ext = apkName + ".apk";

                        downloadUtils.addCallback(downloadUtils.getApkPath(apkName_ext), new AdApkDownloadCallback(context, adInfo));
                        downloadUtils.trackInstall(downloadUtils.getApkPath(apkName_ext));
                    }
                    return;
                }
            }

            // Reached when there is no cached APK, the install call failed, or the earlier launch
            // threw.
            if (AppUtils.isAppInstalled(context, adInfo.appInfo.packageName)) {
                try {
                    Intent openIntent = context.getPackageManager().getLaunchIntentForPackage(adInfo.appInfo.packageName);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);

                    EventTracker.track(context, 480, null, adInfo);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String downloadUrl = adInfo.targetUrl;

            // Without a targetUrl there is nothing to download, and the click ends here.
            if (TextUtils.isEmpty(downloadUrl)) {
                return;
            }

            DownloadUtils downloadUtils = DownloadUtils.getInstance();
            downloadUtils.init(context);
            String apkName = String.valueOf(System.currentTimeMillis());
            if (!TextUtils.isEmpty(adInfo.appInfo.name)) {
                apkName = adInfo.appInfo.name;
            } else if (!TextUtils.isEmpty(adInfo.appInfo.packageName)) {
                apkName = adInfo.appInfo.packageName;
            }

            String apkName_ext = apkName + ".apk";

            // The callback is registered before the checks below, so getCallback can return it for
            // onAlreadyDownloading, onStatus or onDownloadStarted.
            downloadUtils.addCallback(downloadUtils.getApkPath(apkName_ext), new AdApkDownloadCallback(context, adInfo));

            // This absolute path, under the external files directory adxdownload, is the key used
            // for downloadIds and getCallback.
            File file = new File(downloadUtils.context.getExternalFilesDir("adxdownload"), apkName_ext);
            String filePath = file.getAbsolutePath();
            ApkDownloadCallback downloadListener =
                    downloadUtils.getCallback(filePath);
            // A path already in downloadIds means a download for this file is under way, so no
            // second one is queued.
            if (downloadUtils.downloadIds.containsKey(filePath)) {
                if (downloadListener != null) {
                    downloadListener.onAlreadyDownloading();
                }
                return;
            }

            // A complete file whose package is already installed leaves this block with no action.
            // A complete file not yet installed is installed after status install_exist.
            if (file.exists() && DownloadUtils.isApkComplete(downloadUtils.context, file)) { //APK already exists, INSTALL directly
                if (!downloadUtils.isApkInstalled(filePath)) { //apk not install ever
                    if (downloadListener != null) {
                        downloadListener.onStatus("install_exist");
                    }
                    downloadUtils.installApk(filePath);
                    return;
                }
            } else { //apk is missing or incomplete, download it again

                // Any missing or incomplete file is removed, so the fresh download writes to the
                // same path.
                file.delete();

                Uri uri = Uri.parse(downloadUrl);
                Uri parse = Uri.fromFile(file);

                DownloadCenter downloadCenter = DownloadCenter.getInstance();
                Context context_ = downloadUtils.context;
                // DownloadCenter is set up lazily with the application context, an empty task map,
                // a Downloader and default RetrySettings. The initialized flag keeps later clicks
                // from resetting it.
                if (!downloadCenter.initialized) {
                    downloadCenter.context = context_.getApplicationContext();
                    downloadCenter.tasks = new HashMap<>();
                    downloadCenter.downloader = new Downloader('\0');
                    downloadCenter.retrySettings = new RetrySettings();
                    downloadCenter.initialized = true;
                }

                final DownloadTask downloadRequest = new DownloadTask(uri);
                downloadRequest.destinationUri = parse;
                downloadRequest.priority = DownloadTask.Priority.DEFAULT;
                DownloadCenter center = DownloadCenter.getInstance();
                // Each task shares the center's RetrySettings, or gets a new default one when that
                // is null.
                downloadRequest.retrySettings = center.retrySettings == null ? new RetrySettings() : center.retrySettings;
                downloadRequest.filePath = filePath;

                downloadRequest.statusListener = new DownloadStatusListener(downloadUtils);

                DownloadCenter managerHolder = DownloadCenter.getInstance();
                Downloader downloadManager = null;
                if (managerHolder.downloader != null) {
                    downloadManager = managerHolder.downloader;
                }

                // A Downloader whose requestQueue is null cannot take tasks, so this throws
                // instead of queuing.
                if (downloadManager.requestQueue == null) {
                    throw new IllegalStateException("add(...) called on a released ThinDownloadManager.");
                }
                int downloadId = downloadManager.requestQueue.add(downloadRequest);
                // Storing the id under filePath makes a later click on the same file hit the
                // already-downloading check above.
                downloadUtils.downloadIds.put(filePath, (long) downloadId);

                if (downloadListener != null) {
                    downloadListener.onDownloadStarted();
                }
                return;

            }

        } else if (adInfo.actionType == 0) {
            // actionType 0 records event 500 and opens WebViewActivity in a new task, with the
            // whole bid under the extra bid_info. Any other actionType does nothing after the deep
            // link step.
            EventTracker.track(context, 500, null, adInfo);
            Intent webIntent = new Intent();
            webIntent.setClass(context, WebViewActivity.class);
            webIntent.putExtra("bid_info", adInfo);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }
    }

    /**
     * True when at least one activity matches the intent with MATCH_DEFAULT_ONLY. Trackers and
     * event 480 are sent only for links that can open.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }
}
