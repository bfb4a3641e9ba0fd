/*
 * Room data access for saved order records: insert one, or look one up by order id.
 */
package paydao;

import app.order.OrderRecord;

/**
 * Access to dsn_pay_data, the saved orders.
 */
public interface PayDao {
    void insert(OrderRecord record);

    /** The first row with this order id, or null. */
    OrderRecord findByOrderId(String orderId);
}
