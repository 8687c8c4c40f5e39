/*
 * Exposes one shared Executor whose execute, post and isBusy calls go to whatever ThreadPool
 * ExecutorRegistry currently holds; the default implementation installs a fresh ThreadPool there
 * when it is created.
 */
package com.prirato.sdk.core.util;

import com.prirato.sdk.core.thread.Executor;
import com.prirato.sdk.core.thread.ExecutorRegistry;
import com.prirato.sdk.core.thread.ThreadPool;

/**
 * a util class holds current executor implementation
 */
public class ExecutorHolder {

    public static Executor executor;

    static {
        // Reading Singleton.instance here loads the holder class during ExecutorHolder's own
        // static setup, so the default pool is installed as soon as ExecutorHolder is first used.
        executor = DefaultExecutor.Singleton.instance;
    }

    private static class DefaultExecutor extends Executor {

        public DefaultExecutor(ExecutorConfig config) {
            // using default threadpool
            ExecutorRegistry.getInstance().threadPool = new ThreadPool();
        }

        @Override
        public void execute(Runnable runnable) {
            ExecutorRegistry.getInstance().threadPool.execute(runnable);
        }

        @Override
        public void post(Runnable runnable) {
            ExecutorRegistry.getInstance().threadPool.post(runnable);
        }

        @Override
        public boolean isBusy() {
            return ExecutorRegistry.getInstance().threadPool.isBusy();
        }

        private static class Singleton {
            public static final DefaultExecutor instance = new DefaultExecutor(null);
        }

    }

}
