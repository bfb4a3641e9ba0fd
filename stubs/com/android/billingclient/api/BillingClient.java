// Stand-in for Google Play Billing's client: answers unpaid; products, owned purchases and a completed purchase flow exist only when a test's own call adds them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    // The store's side, shared by every client: its products, the purchases the user owns, the
    // tokens consumed, and the answer that the next purchase flow ends with.
    private static final Map<String, ProductDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<String> consumed = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static BillingResult nextFlowResult;
    private static Purchase nextFlowPurchase;

    private static final Handler main = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** A test's call: the store sells this product. */
    public static void addProduct(ProductDetails details) {
        products.put(details.getProductId(), details);
    }

    /** A test's call: the user already owns this purchase, e.g. one to restore. */
    public static void addPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /**
     * A test's call: the next purchase flow ends with this code and, for OK, this purchase, which
     * the user then owns. Without it a flow ends cancelled.
     */
    public static void completeNextPurchase(int responseCode, Purchase purchase) {
        nextFlowResult = new BillingResult(responseCode, "test");
        nextFlowPurchase = purchase;
    }

    /** A test's call: the connection of every ready client is lost. */
    public static void disconnect() {
        for (BillingClient client : new ArrayList<>(clients)) {
            if (client.ready) {
                client.ready = false;
                main.post(client.stateListener::onBillingServiceDisconnected);
            }
        }
    }

    public static boolean isConsumed(String purchaseToken) {
        return consumed.contains(purchaseToken);
    }

    public static void reset() {
        products.clear();
        owned.clear();
        consumed.clear();
        clients.clear();
        nextFlowResult = null;
        nextFlowPurchase = null;
    }

    /**
     * The context is ignored here, whereas the real client uses it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Always finishes setup with OK on the next main-looper turn. The real client can report a
     * setup failure.
     */
    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        clients.add(this);
        main.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
        clients.remove(this);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            ProductDetails details = products.get(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        main.post(() -> listener.onProductDetailsResponse(answer(), new QueryProductDetailsResult(found)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            ProductDetails details = products.get(purchase.getProducts().get(0));
            // A purchase whose product was never added counts as inapp here, whereas the real
            // store knows each purchase's type.
            String type = details != null ? details.getProductType() : ProductType.INAPP;
            if (type.equals(params.productType)) {
                found.add(purchase);
            }
        }
        main.post(() -> listener.onQueryPurchasesResponse(answer(), found));
    }

    /**
     * The activity and the products in params are ignored. The flow ends only as
     * completeNextPurchase set, whatever product was asked for.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return answer();
        }
        BillingResult result = nextFlowResult != null ? nextFlowResult
                : new BillingResult(BillingResponseCode.USER_CANCELED, "flow cancelled");
        List<Purchase> purchases = null;
        if (result.getResponseCode() == BillingResponseCode.OK && nextFlowPurchase != null) {
            owned.add(nextFlowPurchase);
            purchases = new ArrayList<>();
            purchases.add(nextFlowPurchase);
        }
        nextFlowResult = null;
        nextFlowPurchase = null;
        List<Purchase> updated = purchases;
        main.post(() -> listener.onPurchasesUpdated(result, updated));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        if (purchase != null) {
            purchase.acknowledged = true;
        }
        BillingResult result = ready ? new BillingResult(purchase != null ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED, "") : answer();
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Purchase purchase = ownedPurchase(params.purchaseToken);
        if (purchase != null) {
            owned.remove(purchase);
            consumed.add(params.purchaseToken);
        }
        BillingResult result = ready ? new BillingResult(purchase != null ? BillingResponseCode.OK
                : BillingResponseCode.ITEM_NOT_OWNED, "") : answer();
        main.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    private Purchase ownedPurchase(String token) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private BillingResult answer() {
        return ready ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Nothing is checked here. The real builder refuses to build without a purchases listener.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
