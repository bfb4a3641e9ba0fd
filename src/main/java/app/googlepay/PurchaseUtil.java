/*
 * Returns a billing Purchase's first product id, or an empty string when the purchase lists no
 * products.
 */
package app.googlepay;

import com.android.billingclient.api.Purchase;

public abstract class PurchaseUtil {

    public static String getFirstProductId(Purchase purchase) {
        if (purchase.getProducts().size() > 0) {
            return purchase.getProducts().get(0);
        } else {
            return "";
        }
    }
}
