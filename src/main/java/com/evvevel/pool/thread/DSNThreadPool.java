/*
 * Runs named tasks on a shared executor. The pools are built lazily on the first submitTask call.
 * Each task is wrapped in a DSNNamedRunnable and executed on a fixed pool of poolSize threads.
 * When that pool is missing or shut down, the task runs on the caller's thread instead. initPools
 * also builds a second, bounded executor. Submit is the entry point that passes an empty tag.
 */
package com.evvevel.pool.thread;

import androidx.annotation.Keep;

import com.evvevel.util.debug.DSNDebug;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DSNThreadPool {
    /**
     * Read only when the pools are first built. Changing it after the first submitTask call has no
     * effect.
     */
    public static int poolSize = 5;

    @Keep
    public static void Submit(String name, Runnable task) {
        submitTask(name, task, "");
    }

    private static ExecutorService fixedPool;
    private static ExecutorService boundedPool;

    /**
     * Synchronized so that concurrent first submits create a single executor of each kind. Because
     * of the null checks, later calls do nothing and their poolSize argument is ignored.
     */
    public static synchronized void initPools(int poolSize) {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(poolSize);
        }
        if (boundedPool == null) {
            // Tasks 1 to 4 start core threads and tasks 5 to 20 wait in the 16-slot queue. Tasks
            // 21 to 24 add extra threads up to 8. A 25th task submitted while all of these are
            // busy is rejected with RejectedExecutionException by AbortPolicy.
            boundedPool = new ThreadPoolExecutor(
                    4, // 核心线程数
                    8, // 最大线程数
                    0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(16),
                    Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy()
            );
        }
    }


    public static void submitTask(String name, Runnable task, String tag) {
        // This unlocked null check is only a fast path; initPools repeats the check under its
        // lock.
        if (fixedPool == null) {
            initPools(poolSize);
        }
        DSNDebug.LogD("dsn_common", "DSNThreadPool Submit thread name is : ", Thread.currentThread().getName(), ",mContent=", name);
        if (fixedPool != null && !fixedPool.isShutdown()) {
            DSNNamedRunnable runnable = DSNNamedRunnable.obtain(name, task, tag);
            fixedPool.execute(runnable);
        } else {
            // Pool unavailable: run the task on the calling thread
            DSNDebug.LogE("dsn_common", "DSNThreadPool Submit isShutdown = true");
            if (task != null) {
                task.run();
            }
        }
    }

}
