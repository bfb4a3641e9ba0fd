/*
 * A mutable row holder; uid stays 0 until something sets it, and the three-string constructor
 * leaves it at 0.
 */
package app.order;

/**
 * One saved order, a row of dsn_pay_data. The pay id is kept as text.
 */
public class OrderRecord {
    public int uid;
    public String orderId;
    public String payId;
    public String productId;

    public OrderRecord() {
    }

    public OrderRecord(String orderId, String payId, String productId) {
        this.orderId = orderId;
        this.payId = payId;
        this.productId = productId;
    }
}
