/*
 * Runs submitted Runnables on one shared fixed pool of two threads, created lazily with
 * double-checked locking on the first init or execRunnable call.
 */
package com.dalribex.sdk.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Task {
    private static final int threadNum = 2;

    /**
     * Volatile so that a thread reading it outside the lock in init sees a fully built pool.
     */
    private static volatile ExecutorService threadPool;
    private static Object obj = new Object();


    private Task() {
    }

    public static void init() {
        if (threadPool == null) {
            synchronized (obj) {
                if (threadPool == null) {
                    threadPool = Executors.newFixedThreadPool(threadNum);
                }
            }
        }
    }

    public static void execRunnable(final Runnable run) {
        init();
        threadPool.execute(run);
    }

}
