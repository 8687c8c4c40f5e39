package com.prirato.sdk.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A fixed pool of background threads plus the main thread's handler; busy while every thread is at work. */
public class ThreadPool {
    private static final int SIZE = 4;

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(SIZE, SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ThreadPool() {
        executor.allowCoreThreadTimeOut(true);
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public boolean isBusy() {
        return executor.getActiveCount() >= SIZE;
    }
}
