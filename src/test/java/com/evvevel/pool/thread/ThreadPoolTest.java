/*
 * Checks the shared executors: DSNThreadPool.Submit runs a task on its fixed pool under a thread
 * name built from the tag, and on the calling thread once that pool is shut down, while
 * ExecutorHolder.executor runs at most two tasks, queues five and drops the rest. A last test
 * checks that an IgniteServiceConnection built from nulls stays off whatever is called on it.
 */
package com.evvevel.pool.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.util.concurrent.ExecutorHolder;

import ignite.bridge.IgniteServiceConnection;

import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    @Test
    public void submitNamesItsPoolThreadAndRunsInlineOnceThePoolIsDown() throws Exception {
        CompletableFuture<String> name = new CompletableFuture<>();
        DSNThreadPool.Submit("load", () -> name.complete(Thread.currentThread().getName()));
        // The name is the tag, then the pool thread's own name in brackets, then a hash sign and a
        // number, for example load(pool-1-thread-1)#1.
        assertTrue(name.get(2, TimeUnit.SECONDS).matches("load\\(pool-\\d+-thread-\\d+\\)#\\d+"));

        // The fixed pool is reached by reflection because the test must shut it down to reach the
        // inline path.
        Field pool = DSNThreadPool.class.getDeclaredField("fixedPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(null)).shutdown();
        String[] ranOn = new String[1];
        DSNThreadPool.Submit("inline", () -> ranOn[0] = Thread.currentThread().getName());
        assertEquals(Thread.currentThread().getName(), ranOn[0]);
        // Clearing the field keeps later tests from finding the shut-down executor stored there.
        pool.set(null, null);
    }

    @Test
    public void executorRunsTwoQueuesFiveAndDiscardsTheEighth() throws Exception {
        ThreadPoolExecutor executor = ExecutorHolder.executor;
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger ran = new AtomicInteger();
        AtomicInteger running = new AtomicInteger();
        AtomicInteger mostRunning = new AtomicInteger();
        // Every task blocks on the latch, so the counts below show how many run at once, how many
        // wait and how many are dropped.
        for (int i = 0; i < 8; i++) {
            executor.execute(() -> {
                mostRunning.accumulateAndGet(running.incrementAndGet(), Math::max);
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
                running.decrementAndGet();
                ran.incrementAndGet();
            });
            // Lets an idle worker left from earlier work take its task first.
            Thread.sleep(20);
        }
        // Two tasks run and five wait, so the queue is full and execute drops the eighth without
        // throwing.
        assertEquals(5, executor.getQueue().size());
        release.countDown();
        // Waits up to about two seconds for the seven accepted tasks; the extra 50 ms gives a
        // dropped task time to show up if it did run.
        for (int i = 0; i < 200 && ran.get() < 7; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        // The peak of concurrent tasks stays at two, and only seven of the eight tasks ever ran.
        assertEquals(2, mostRunning.get());
        assertEquals(7, ran.get());
    }

    @Test
    public void nullIgniteConnectionAnswersDisabledAndUnbound() {
        // With a null context and second argument, bind, a credential request and a connect
        // callback all leave every state flag false and both getters null.
        IgniteServiceConnection connection = new IgniteServiceConnection(null, null);
        connection.bind();
        connection.requestCredentials("https://example.com/app");
        connection.onServiceConnected(null, null);
        assertFalse(connection.isEnabled() || connection.isBound() || connection.isReady() || connection.isConnected());
        assertNull(connection.getContext());
        assertNull(connection.getService());
    }
}
