/*
 * Runs submitted tasks on one cached thread pool shared through a static instance; the pool
 * creates threads as work arrives, reuses idle ones and names them all "background".
 */
package com.android.btgame.common.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs work off the main thread: network requests, file I/O and blocking waits.
 */
public class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "background");
            // Daemon threads do not keep the process alive, so work still queued or running when
            // it exits can be cut off.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
