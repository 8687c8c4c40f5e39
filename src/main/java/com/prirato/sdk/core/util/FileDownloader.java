/*
 * Downloads one URL into a cache file path that CoreUtils derives from it, blocking the thread
 * that calls run; being a Runnable, it can be handed to an executor or thread. An existing cache
 * file skips the download. A finished copy reports a file-download stat with the URL and elapsed
 * milliseconds. Any exception is logged rather than thrown.
 */
package com.prirato.sdk.core.util;

import android.content.Context;

import com.prirato.base.event.IntStat;
import com.prirato.sdk.core.ads.CoreUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * a utility class to download a file in blocking mode
 */
public final class FileDownloader implements Runnable {

    public final Context context;
    public final String url;

    public FileDownloader(Context context, String url) {

        this.context = context;
        this.url = url;
    }

    /**
     * downloads the file unless it already exists locally
     */
    @Override
    public void run() {
        Context context = this.context;
        String url = this.url;

        Logger2.debug("FileDownloadUtil", "download file " + url);
        long startTime = System.currentTimeMillis();
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // If a file already sits at the cache path, nothing is fetched and no stat is
            // reported.
            String cachePath = CoreUtils.getCachePath(context, url);
            if (new File(cachePath).exists()) {
                Logger2.debug("FileDownloadUtil", "the file is exits, no need to download");
                return;
            }

            InputStream inputStream = CoreUtils.openConnection(url).getInputStream();
            if (inputStream == null) {
                Logger2.debug("FileDownloadUtil", "input stream null");
                return;
            }
            bufferedInputStream = new BufferedInputStream(inputStream);
            FileOutputStream fileOutputStream = new FileOutputStream(cachePath);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);

            // Copies in 512-byte chunks. read returns -1 only at end of stream, and count may be
            // smaller than the buffer, so only the first count bytes of each read are written.
            byte[] data = new byte[512];
            int count;
            while ((count = bufferedInputStream.read(data)) != -1) {
                bufferedOutputStream.write(data, 0, count);
            }
            Logger2.debug("FileDownloadUtil", "download success : " + url);

            HashMap<String, Object> param = new HashMap<>();
            param.put("url", url);
            // The duration is measured from the start of run, so it includes the existence check
            // and the connection setup as well as the copy.
            param.put("duration", System.currentTimeMillis() - startTime);
            IntStat.reportEvent(2000, "rox_file_download", "", param);

        } catch (Exception e) {
            e.printStackTrace();
            Logger2.debug("FileDownloadUtil", e.toString());
        } finally {
            // Both streams are closed here whether the copy finished, returned early or threw;
            // closing the buffered output also flushes its last partial buffer to the file.
            try {
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

    }
}
