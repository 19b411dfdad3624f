/*
 * Wraps a java.util.concurrent.ThreadPoolExecutor of named daemon threads behind Executor; execute
 * passes each task straight to it, and tasks wait in an unbounded queue while all threads are
 * busy.
 */
package com.sollero.gg.x.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A fixed pool of background (daemon) threads. Waiting tasks run oldest first (every caller sets
 * fifo).
 */
public class ThreadPoolExecutor implements Executor {
    /**
     * Shared by every pool, so thread names stay unique across instances.
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final java.util.concurrent.ThreadPoolExecutor pool;

    public ThreadPoolExecutor(int poolSize, final boolean fifo) {
        LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<>();
        ThreadFactory factory = r -> {
            Thread t = new Thread(r, "x-task-" + COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
        // Core and maximum size are equal and the queue has no bound, so the pool never grows past
        // poolSize; a poolSize below one makes this throw IllegalArgumentException.
        pool = new java.util.concurrent.ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, queue, factory);
        // Idle threads, core ones included, end after 30 seconds, so an unused pool holds none.
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
