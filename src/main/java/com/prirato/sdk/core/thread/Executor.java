package com.prirato.sdk.core.thread;

/** Runs tasks in the background (execute) or on the main thread (post). */
public abstract class Executor {

    public abstract void execute(Runnable runnable);

    public abstract void post(Runnable runnable);

    public abstract boolean isBusy();
}
