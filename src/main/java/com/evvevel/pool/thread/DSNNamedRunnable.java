/*
 * Wraps a task in a pooled Runnable that renames the worker thread before running the task. obtain
 * takes an instance from EventPool, or makes one when the pool has none, and fills in task, name
 * and tag. After the task returns, run clears the task and name and hands the instance back to
 * EventPool. Because of that, a caller must not keep or reuse an instance after submitting it.
 */
package com.evvevel.pool.thread;

import com.evvevel.util.debug.DSNDebug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pool.EventPool;

import reuse.Reusable;

public class DSNNamedRunnable extends Reusable implements Runnable {
    private String name = "";
    private String tag = "";
    // Original name of each pool thread, keyed by thread id
    private static final Map threadNames = new ConcurrentHashMap<>();
    private Runnable task;

    protected static boolean cleanLogEnabled = false;

    /**
     * Every field is overwritten here, so values left from an earlier use of a recycled instance
     * do not carry over.
     */
    protected static DSNNamedRunnable obtain(String name, Runnable task, String tag) {
        DSNNamedRunnable runnable = (DSNNamedRunnable) EventPool.obtain(DSNNamedRunnable.class);
        if (runnable == null) {
            runnable = new DSNNamedRunnable();
        }
        runnable.task = task;
        runnable.name = name;
        runnable.tag = tag;
        if (cleanLogEnabled) {
            DSNDebug.LogInfo("DSNRunnable is Clean");
        }
        return runnable;
    }

    @Override
    public void clear() {

    }

    private void reset() {
        task = null;
        name = null;
    }

    @Override
    public void run() {
        Thread currentThread = Thread.currentThread();
        // Only the first name seen for each thread id is stored, so renames always start from that
        // name and do not nest. Example: thread pool-1-thread-2 with id 17 running "upload"
        // becomes "upload(pool-1-thread-2)#17". A later task "sync" on the same thread gives
        // "sync(pool-1-thread-2)#17".
        if (!threadNames.containsKey(currentThread.getId())) {
            threadNames.put(currentThread.getId(), currentThread.getName());
        }
        String threadName = name + "(" + threadNames.get(currentThread.getId()) + ")#" + currentThread.getId();

        currentThread.setName(threadName);

        DSNDebug.LogI("DSNThreadPool DSNRunnable thread name is : " + currentThread.getName());
        if (task != null) {
            task.run();
        }
        // These steps run only after task.run() returns normally. If the task throws, the instance
        // is neither reset nor recycled.
        reset();
        EventPool.recycle(this);
    }
}
