/*
 * Holds one shared background executor and a Handler bound to the main looper, both created when
 * the class first loads.
 */
package app.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorHolder {

    public static final ThreadPoolExecutor executor;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        int corePoolSize = 1;
        int maximumPoolSize = corePoolSize + 1;
        long keepAliveTime = 30;
        TimeUnit unit = TimeUnit.SECONDS;
        int capacity = 5;
        // With one core thread, a second thread starts only once 5 tasks are already queued. A
        // task that arrives while 2 threads are busy and 5 tasks are queued goes to the discarding
        // handler.
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(capacity);
        ThreadFactory threadFactory = new ConcurrencyThreadFactory();
        RejectedExecutionHandler handler = new DiscardingRejectionHandler();
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
            threadFactory, handler);
        // Lets even the core thread end after 30 idle seconds, so an unused pool keeps no thread
        // alive.
        executor.allowCoreThreadTimeOut(true);
    }
}
