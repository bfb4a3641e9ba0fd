// Stand-in for Google Play Billing's Purchase: one purchase of one product, made by a test's own call.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    /**
     * Fixed at the moment the object is made.
     */
    private final long purchaseTime = System.currentTimeMillis();
    boolean acknowledged;

    public Purchase(String orderId, String productId, String purchaseToken, int purchaseState) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getQuantity() {
        // Always 1 here. The real purchase can report more for multi-quantity purchases.
        return 1;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{orderId=" + orderId + ", productId=" + productId + ", state=" + purchaseState
                + ", acknowledged=" + acknowledged + "}";
    }
}
