/*
 * Downloads files in the background. Each Downloader makes its own RequestQueue, whose single
 * daemon worker takes tasks one at a time in the order add queued them. download fetches each task
 * with retries and then tells the task's listener whether it completed or failed. Because tasks
 * are handled strictly in order, a slow download holds back the ones behind it.
 */
package com.obtador.ads.common.download.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Download queue: one worker thread takes the tasks in order and downloads each to its file.
 */
public final class Downloader {
    public RequestQueue requestQueue;

    // The marker is not used.
    public Downloader(char marker) {
        requestQueue = new RequestQueue();
    }

    public static final class RequestQueue {
        /**
         * Ids start at 1 and rise by one for each task added to this queue; two Downloaders hand
         * out overlapping ids.
         */
        private final AtomicInteger ids = new AtomicInteger();
        private final LinkedBlockingQueue<DownloadTask> queue = new LinkedBlockingQueue<>();

        RequestQueue() {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            download(queue.take());
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "NathAdsDownloader");
            // The worker stops only when interrupted; as a daemon it does not keep the JVM alive.
            worker.setDaemon(true);
            worker.start();
        }

        /** @return the task's download id */
        public int add(DownloadTask task) {
            // The id is set before the task is queued, so the worker never takes a task without
            // one.
            task.id = ids.incrementAndGet();
            queue.add(task);
            return task.id;
        }
    }

    static void download(DownloadTask task) {
        int code = -1;
        // maxRetries counts extra tries: the default 1 allows up to two fetches and 0 allows one,
        // while a negative value fetches nothing and reports failure with -1.
        for (int attempt = 0; attempt <= task.retrySettings.maxRetries; attempt++) {
            code = fetch(task);
            if (code == HttpURLConnection.HTTP_OK) {
                if (task.statusListener != null) {
                    task.statusListener.onComplete(task);
                }
                return;
            }
        }
        // code holds the result of the last try, e.g. 404 or -1.
        if (task.statusListener != null) {
            task.statusListener.onFailed(task, code);
        }
    }

    /** @return the HTTP status, or -1 when the connection or the file failed */
    private static int fetch(DownloadTask task) {
        // destinationUri must be a uri with a file path.
        File file = new File(task.destinationUri.getPath());
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(task.uri.toString()).openConnection();
            conn.setConnectTimeout(task.retrySettings.timeoutMs);
            conn.setReadTimeout(task.retrySettings.timeoutMs);
            // Any status other than 200 is returned without writing the file, and download counts
            // it as a failed try.
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                // Creates the missing parent folders; each successful try writes the file again
                // from the start.
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            conn.disconnect();
            return code;
        } catch (Exception e) {
            // Removes a partly written file when a try fails part way, so no truncated download is
            // left.
            file.delete();
            return -1;
        }
    }
}
