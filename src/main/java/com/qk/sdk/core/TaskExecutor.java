package com.qk.sdk.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the ad reporter's requests off the caller's thread, one after another. */
public class TaskExecutor {
    private static final TaskExecutor sInstance = new TaskExecutor();
    /**
     * A single worker runs the tasks one at a time, in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return sInstance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
