/*
 * Checks and records granted orders through the pay DAO, moving each call onto a private worker
 * thread and blocking until it answers. Because the executor has one thread, lookups and saves run
 * strictly in call order. Any failure, an interrupted wait included, is logged and turned into
 * null, so hasOrder reports false and saveOrder returns as if it had succeeded.
 */
package app.order;

import com.evvevel.room.DSNAppDatabase;
import com.evvevel.util.debug.DSNDebug;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import sdk.SdkManager;

/**
 * The orders already granted, kept in DSNAppDatabase's dsn_pay_data table. Room refuses the main
 * thread, so each call runs on one worker thread and waits for it.
 */
public class OrderStore {
    /**
     * Daemon, so the idle worker never keeps the process alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dsn_pay_orders");
        thread.setDaemon(true);
        return thread;
    });

    public boolean hasOrder(String orderId) {
        return findOrder(orderId) != null;
    }

    public OrderRecord findOrder(String orderId) {
        return run(() -> dao().findByOrderId(orderId));
    }

    public void saveOrder(String orderId, String payId, String productId) {
        run(() -> {
            dao().insert(new OrderRecord(orderId, payId, productId));
            return null;
        });
    }

    private paydao.PayDao dao() {
        return DSNAppDatabase.getInstance(SdkManager.getHost().getApplication()).getPayDao();
    }

    private <T> T run(Callable<T> task) {
        try {
            return worker.submit(task).get();
        } catch (Exception e) {
            DSNDebug.LogE("dsn_google_pay", e);
            return null;
        }
    }
}
