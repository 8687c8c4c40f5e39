package com.prirato.sdk.core.thread;

/** Holds the thread pool the SDK's executor uses. */
public class ExecutorRegistry {
    private static final ExecutorRegistry instance = new ExecutorRegistry();

    public ThreadPool threadPool;

    public static ExecutorRegistry getInstance() {
        return instance;
    }
}
