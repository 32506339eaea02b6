package com.android.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed number of worker threads.
 */
public final class AsyncExecutor {

    private final ExecutorService workers;

    public AsyncExecutor(int threads) {
        workers = Executors.newFixedThreadPool(threads);
    }

    public void execute(Runnable task) {
        workers.execute(task);
    }
}
