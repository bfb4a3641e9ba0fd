/*
 * Carries the product type and type code of one product-details query back into GooglePayAdapter.
 * OK results go to onProductDetailsLoaded with the returned list, and other results go to
 * reportFailure as a Query failure.
 */
package app.googlepay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.evvevel.util.debug.DSNDebug;

import java.util.List;

class ProductDetailsListener implements ProductDetailsResponseListener {

    /**
     * Set from queryProductDetails, so the reply is handled with the same type string and dsnType
     * (1 in-app, 2 subscription) that the request used.
     */
    final GooglePayAdapter outer;
    final String productType;
    final int type;

    ProductDetailsListener(GooglePayAdapter adapter, String sType, int dsnType) {
        outer = adapter;
        productType = sType;
        type = dsnType;

    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult,
                                         QueryProductDetailsResult queryProductDetailsResult) {
        if (DSNDebug.IsDebug()) {
            DSNDebug.LogD("dsn_google_pay", "New query results:", billingResult.toString());
        }
        // On a non-OK response the product list is not read and no price list reaches the
        // callback.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<ProductDetails> list = queryProductDetailsResult.getProductDetailsList();
            outer.onProductDetailsLoaded(productType, list, type);
        } else {
            outer.reportFailure(GooglePayAdapter.PurchaseOperation.Query, billingResult);
        }
    }
}
