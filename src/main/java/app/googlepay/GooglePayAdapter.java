/*
 * Connects the app's payment layer to Google Play Billing through one shared adapter instance.
 * register or Init loads the product config, builds a BillingClient and starts a connection. When
 * setup succeeds, queryAllOnConnected fetches product details, which are cached in
 * productDetailsMap and reported through onPayListLoaded, and it also fetches existing purchases.
 * pay stores the pay id and posts launchBillingFlow to the shared handler, and that flow needs the
 * product's details to be loaded already. Results return through handlePurchasesUpdated, which
 * builds DSNPayData, records orders, reports revenue, then consumes or acknowledges each purchase,
 * while handler messages 6602 and 6603 drive reconnects and re-enable ads.
 */
package app.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.evvevel.pay.DSNPayData;
import com.evvevel.pay.DSNPayList;
import com.evvevel.util.debug.DSNDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.analytics.CallEvent;
import app.analytics.ParamKeys;
import app.order.OrderRecord;
import sdk.SdkManager;
import app.tracking.CyreLioClient;
import app.tracking.SingularTracker;
import app.util.BundlePool;
import app.util.PrefsStore;
import app.util.StringUtils;

import org.json.JSONObject;

/**
 * All billing state lives on the single instance from getInstance, and billing-library callbacks
 * and handler messages all change these fields.
 */
public class GooglePayAdapter extends PayChannel {
    /**
     * When true, a non-consumable in-app item or subscription that is not yet acknowledged is
     * acknowledged as soon as a PURCHASED state is seen. Consumables are consumed whatever this
     * flag holds.
     */
    boolean autoAcknowledge = true;
    /**
     * Filled only by onProductDetailsLoaded and keyed by the Play product id. launchBillingFlow
     * fails the purchase when the requested id has no entry, so details must be loaded before pay
     * runs.
     */
    protected Map<String, ProductDetails> productDetailsMap = new HashMap<>();
    /**
     * Product id of the flow launched last. reportIapFailure reads it and handlePurchaseFailure
     * clears it back to "".
     */
    String pendingProductId = "";
    /**
     * Cached pay id, where 0 means not loaded, so getPayId then falls back to the stored
     * "NF_pay_id" value. pay overwrites it directly from the request.
     */
    int payId = 0;
    /**
     * Set while startConnection waits for a setup or disconnect callback, so a second call cannot
     * start an overlapping connection.
     */
    boolean connecting;
    String pendingAccountId = null;
    /**
     * Set when a flow is launched and ads are disabled. The next purchases update clears it and
     * schedules ads to be allowed again.
     */
    boolean awaitingPurchaseResult = false;
    boolean subsQueryPending;
    String sdkVersion = "7.1.1";
    /**
     * Counts the retries scheduled from onBillingServiceDisconnected, and any setup result resets
     * it to 0.
     */
    int reconnectCount = 0;
    /**
     * A retry is scheduled while reconnectCount is 0 through 6. That allows at most seven retries
     * in a row.
     */
    int maxReconnectCount = 6;
    /**
     * Last subscription purchase list returned by an OK queryPurchasesAsync, replaced on every OK
     * subscription query.
     */
    List cachedSubscriptions = null;
    /**
     * Built once by createBillingClient and set back to null by disconnectBilling, so every
     * billing call checks it for null first.
     */
    BillingClient billingClient;

    /**
     * Operation tags passed to reportFailure, and only name() reaches the log.
     */
    public enum PurchaseOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        public String label;
        PurchaseOperation(String lab) {
            label = lab;
        }
    }

    private static GooglePayAdapter instance;

    /**
     * Goes through getInstance, so it creates and registers the adapter if needed before storing
     * the listener.
     */
    private static void setCallback(PayCallback listener) {
        getInstance().callback = listener;
    }
    /**
     * Rejects empty ids and ids already saved as orders, then requires the Play order format. That
     * format is "GPA.", three four-digit groups each followed by a hyphen, five digits, and an
     * optional ".." suffix holding a number from 0 to 99. For example
     * "GPA.1234-5678-9012-34567..3" passes, but the same id without "GPA." fails, and so does one
     * already saved.
     */
    private boolean isValidOrderId(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }
        if (SdkManager.orders().hasOrder(orderId)) {
            DSNDebug.LogD("dsn_google_pay", "check has order");
            return false;
        }
        Pattern pattern = Pattern.compile("^GPA\\.(\\d{4}-){3}\\d{5}(\\.\\.(0|[1-9]\\d?|3[0-6]))?$");
        Matcher matcher = pattern.matcher(orderId);
        return matcher.matches();
    }

    private void querySubscriptionPurchases() {
        queryPurchases(BillingClient.ProductType.SUBS);
    }

    /**
     * Same duplicate check as isValidOrderId without the format test. processPurchase uses it so
     * an order is saved and its revenue reported only the first time it is seen.
     */
    private boolean isNewOrder(String orderId) {
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }
        if (SdkManager.orders().hasOrder(orderId)) {
            DSNDebug.LogD("dsn_google_pay", "check has order");
            return false;
        }
        return true;
    }

    /**
     * Delegates to initActivity, which reloads the product config and creates or reconnects the
     * billing client.
     */
    public static void Init() {
            getInstance().initActivity();
    }

    /**
     * Logs the pay module's build version under the adapter tag, and all other setup happens in
     * initActivity.
     */
    public GooglePayAdapter() {
        logVersionName("dsn_google_pay", "com.evvevel.pay.BuildConfig");
    }

    /**
     * Handles purchases from the purchases-updated listener. With exactly one purchase the
     * callback gets onPaySuccess and onPayProgress for it at once. With several, each DSNPayData
     * is collected and delivered once at the end as onPayProgress(null, list). Every PURCHASED
     * item is then consumed or acknowledged according to its configured type, and pending items
     * are only logged.
     */
    private void handlePurchases(List<Purchase> pa) {

        int sSize = pa.size();
        DSNPayList dsnList = null;
        for (Purchase sPurchase : pa) {
            // Initialize DSNPayData
            DSNPayData dsnPayData = buildPayData(sPurchase);
            if (callback != null) {
                if (sSize == 1) {
                    callback.onPaySuccess(dsnPayData);
                    callback.onPayProgress(dsnPayData, null);
                } else {
                    if (dsnList == null) {
                        dsnList = new DSNPayList();
                    }
                    dsnList.addData(dsnPayData);
                }
            }

            // buildPayData sets mConsume only for PURCHASED items whose pay data has mType 1.
            boolean isConsumable = dsnPayData.mConsume;

            // Acknowledge or consume the purchase
            if (sPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // getPurchaseType returns null when no configured entry matches the product id,
                // and then the purchase is neither consumed nor acknowledged here.
                String type = getPurchaseType(PurchaseUtil.getFirstProductId(sPurchase));
                if ("inapp".equals(type)) {
                    if (isConsumable) {
                        consumePurchase(sPurchase.getPurchaseToken());
                    } else if (autoAcknowledge && !sPurchase.isAcknowledged()) {
                        acknowledgePurchase(sPurchase.getPurchaseToken());
                    }
                } else if ("subs".equals(type)) {
                    if (autoAcknowledge && !sPurchase.isAcknowledged()) {
                        acknowledgePurchase(sPurchase.getPurchaseToken());
                    }
                }
            } else if (sPurchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // Pending purchases are left untouched here. They are processed only when a later
                // update or query reports them as PURCHASED.
                DSNDebug.LogD("dsn_google_pay", "Pending orders:", PurchaseUtil.getFirstProductId(sPurchase));
            }
        }

        if (callback != null && dsnList != null) {
            callback.onPayProgress(null, dsnList);
        }
    }


    /**
     * Creates the instance on first use and registers it under "dsn_google_pay", so later lookups
     * by that key return this same object.
     */
    public static GooglePayAdapter getInstance() {
        if (instance == null) {
            instance = new GooglePayAdapter();
            SdkManager.adapters().addAdapters("dsn_google_pay", instance);
        }
        return instance;
    }

    /**
     * Reads the stored value only while the field is 0. savePayId writes only to the store, so
     * after the store is reset to 0 the field still holds the last pay id for the rest of the
     * process.
     */
    private int getPayId() {
        if (payId == 0) {
            payId = PrefsStore.getInt("NF_pay_id");
        }
        return payId;
    }

    /**
     * Maps a Purchase.PurchaseState value to a log label, and any other value yields "Unknown
     * status.".
     */
    private String purchaseStateName(int s) {
        if (Purchase.PurchaseState.PURCHASED == s) {
            return "PURCHASED";
        } else if (Purchase.PurchaseState.PENDING == s) {
            return "PENDING";
        } else if (Purchase.PurchaseState.UNSPECIFIED_STATE == s) {
            return "UNSPECIFIED_STATE";
        }
        return "Unknown status.";
    }

    /**
     * Runs on the shared handler, posted there from pay.
     */
    private void startPurchase(String productId, PayRequest request) {
        launchBillingFlow(productId, request.serviceOrder);
    }

    /**
     * Builds one product-details request per configured product of the requested type and sends it
     * asynchronously. ProductDetailsListener then passes the results to onProductDetailsLoaded
     * with the same type and dsnType.
     */
    private void queryProductDetails(String sType) {
        if (billingClient == null) {
            reportFailure(PurchaseOperation.Query, null);
            return;
        }
        // Query the product details through BillingClient.
        // Step 1: Create a QueryProductDetailsParams object.
        // Step 2: Call the queryProductDetailsAsync method using the productDetailsQueryParams object.
        // Step 3: Inspect the returned BillingResult and handle any errors.
        // Step 4: Inspect the returned ProductDetails list and handle the responses appropriately.

        final int dsnType = (StringUtils.isEqual(BillingClient.ProductType.SUBS, sType)) ?
                2 : 1;

        // dsnType is 2 for subscriptions and 1 for everything else, matching DSNPayData.mPayType.
        // getPurchaseType uses the same rule that 1 means in-app.
        DSNDebug.LogD("dsn_google_pay", "Querying product type: ", sType);

        // Without loaded product config nothing is queried and no callback runs. resetAndConnect
        // loads the config before connecting.
        if (productsByKey == null || productsByKey.isEmpty()) {
            DSNDebug.LogD("dsn_google_pay", "Product configuration information not found.");
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> recs = new ArrayList<>();
        for (Map.Entry<String, List<DSNPayData>> entry : productsByKey.entrySet()) {
            // Only the first entry of each key's list decides the type and product id. Other
            // entries with the same product id are matched later in onProductDetailsLoaded.
            DSNPayData item = entry.getValue().get(0);
            // Skips entries of the other type and entries with no product id, so an INAPP query
            // never includes subscription products.
            if (item.mPayType != dsnType || null == item.mProductId) {
                continue;
            }

            QueryProductDetailsParams.Product rec = QueryProductDetailsParams.Product.
                    newBuilder().setProductId(item.mProductId).setProductType(sType).
                    build();
            recs.add(rec);
            DSNDebug.LogD("dsn_google_pay", "Product ID being queried:", item.mProductId);
        }
        // An empty request list is not sent, and the other branches only log which kind had no
        // configured products.
        if (!recs.isEmpty()) {
            QueryProductDetailsParams ps = QueryProductDetailsParams.
                    newBuilder().setProductList(recs).build();
            billingClient.queryProductDetailsAsync(ps, new ProductDetailsListener(this, sType, dsnType));
        } else if (dsnType == 1) {
            DSNDebug.LogD("dsn_google_pay", "Unable to find consumption product configuration information.");
        } else {
            DSNDebug.LogD("dsn_google_pay", "Subscription product configuration information not found.");
        }


    }


    /**
     * Handles queryPurchasesAsync results. processPurchase records and reports each purchase.
     * PURCHASED items are then consumed or acknowledged according to the query's own product type,
     * not the configured type that handlePurchases uses.
     */
    private void handlePurchaseQueryResult(String sType, BillingResult billingResult, List<Purchase> purchaseList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for (Purchase sPurchase : purchaseList) {
                // processPurchase returns true only for PURCHASED items matched to pay data with
                // mType 1.
                boolean isConsumable = processPurchase(sType, sPurchase, billingResult);

                if (sPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (StringUtils.isEqual(BillingClient.ProductType.INAPP, sType)) {
                            if (isConsumable) {
                                consumePurchase(sPurchase.getPurchaseToken());
                            } else if (autoAcknowledge && !sPurchase.isAcknowledged()) {
                                acknowledgePurchase(sPurchase.getPurchaseToken());
                            }
                    } else if (StringUtils.isEqual(BillingClient.ProductType.SUBS, sType)) {
                        if (autoAcknowledge && !sPurchase.isAcknowledged()) {
                            acknowledgePurchase(sPurchase.getPurchaseToken());
                        }
                    }
                } else {
                    DSNDebug.LogD("dsn_google_pay", "Unpaid order:", PurchaseUtil.getFirstProductId(sPurchase));
                }
            }
            // Only OK subscription results replace the cache, so an OK empty list clears it.
            if (StringUtils.isEqual(BillingClient.ProductType.SUBS, sType)) {
                cachedSubscriptions = purchaseList;
                DSNDebug.LogD("dsn_google_pay", "Cache subscription order information.");
            }
        }
        // Cleared even when the query failed, so the pending flag cannot stay set after a failed
        // query.
        if (StringUtils.isEqual(BillingClient.ProductType.SUBS, sType)) {
            subsQueryPending = false;
        }
    }


    /**
     * Needs a ready client and loaded details for sku. If either is missing, handlePurchaseFailure
     * reports the failure and sends the callback a failed status.
     */
    private void launchBillingFlow(String sku, String serviceOrder) {
        if (billingClient == null) {
            DSNDebug.LogD("dsn_google_pay", "Error occurred: Not initialized properly.");
            return;
        }

        if (billingClient.isReady()) {
            DSNDebug.LogD("dsn_google_pay", "You cannot play interstitial ads after switching to the background.");
            // Ads stay disabled until handlePurchasesUpdated schedules message 6603, which
            // myHandleMessage turns back into setAdAllowed(true).
            awaitingPurchaseResult = true;
            // Prohibit playing interstitial ads and switching to the background
            SdkManager.ads().setAdAllowed(false);
            // Stored before the details lookup, so a failure report below still carries the
            // product and the service order.
            pendingProductId = sku;
            pendingAccountId = serviceOrder;

            ProductDetails details = productDetailsMap.get(sku);
            if (details != null) {
                // An activity reference from which the billing flow will be launched.
                Activity activity = this.getActivity();
                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                // Subscriptions are launched with an offer token, and the first offer in the
                // details list is always the one used.
                if (BillingClient.ProductType.SUBS.equals(details.getProductType()) && details.getSubscriptionOfferDetails() != null) {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .setOfferToken(
                                            details.getSubscriptionOfferDetails().get(0).getOfferToken()
                                    )
                                    .build());
                } else {
                    productDetailsParamsList.add(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(details)
                                    .build()
                    );
                }

                String accountId = "";

                if (serviceOrder != null) {
                    accountId = serviceOrder;
                }
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(productDetailsParamsList)
                        .setObfuscatedAccountId(accountId)
                        .setObfuscatedProfileId(
                                serviceOrder == null ? "" : serviceOrder)
                        .build();
                // The outcome arrives later through the listener set in createBillingClient, not
                // as a return value here.
                billingClient.launchBillingFlow(activity, params);
            } else {
                handlePurchaseFailure(PurchaseOperation.Purchase, null);
            }
        } else {
            handlePurchaseFailure(PurchaseOperation.Purchase, null);
        }
    }

    /**
     * Posts the product query to the shared handler. It is skipped when there is no activity.
     */
    private void runQueryProducts(String sType) {
        final String sSkuType = sType;
        if (this.getActivity() == null) {
            DSNDebug.LogE("dsn_google_pay", "mActivity is null");
            return;
        }
        SdkManager.handler().post(() -> queryProductDetails(sSkuType));
    }

    /**
     * When the client exists but is not ready, this only starts connecting. The query is not
     * retried directly, but a successful setup runs queryAllOnConnected, which queries purchases
     * again.
     */
    private void queryPurchases(String sType) {
        if (billingClient == null) {
            return;
        }
        if (!billingClient.isReady()) {
            startConnection();
            return;
        }
        final String sSkuType = sType;
        // 实时请求购买记录 onQueryPurchasesResponse
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(sSkuType).build(),
                (billingResult, purchaseList) -> handlePurchaseQueryResult(sSkuType, billingResult, purchaseList));
    }


    /**
     * Only writes to the store and leaves the payId field unchanged.
     */
    private void savePayId(int p) {
        PrefsStore.putInt("NF_pay_id", p);
    }


    /**
     * Stores the callback before Init, so results from the first connection's queries already
     * reach it.
     */
    public static void register(PayCallback callback) {
        setCallback(callback);
        Init();
    }


    /**
     * On success the stored pay id is reset to 0. On failure the result is logged and sent as an
     * iap_purchase_fail event through reportFailure.
     */
    private void acknowledgePurchase(String purchaseToken) {
        if (billingClient == null) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        savePayId(0);
                        DSNDebug.LogD("dsn_google_pay", "Confirmation of successful purchase of the item.");
                    } else {
                        reportFailure(PurchaseOperation.AcKnowledgePurchase, billingResult);
                    }
                }
            }
        );
    }

    /**
     * Same contract as acknowledgePurchase, but it consumes the token so the item can be bought
     * again.
     */
    protected void consumePurchase(String purchaseToken) {

        if (billingClient == null) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    DSNDebug.LogD("dsn_google_pay", "Consumption of item successful : ", purchaseToken);
                    savePayId(0);
                } else {
                    reportFailure(PurchaseOperation.Consume, billingResult);
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Create a Google Play Billing client connection
     */
    void createBillingClient() {
        // The client is built only once and only when there is an activity, yet every call still
        // tries to start a connection, which is how reconnect works. Pending one-time purchases
        // are enabled, so the listener can receive PENDING purchases.
        DSNDebug.LogD("dsn_google_pay", "Create connection");
        Activity sActivity = getActivity();
        if (billingClient == null && sActivity != null) {
            billingClient = BillingClient.newBuilder(sActivity).
                    setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
                            handlePurchasesUpdated(billingResult, purchases);
                        }
                    }).
                    enablePendingPurchases(
                            PendingPurchasesParams.newBuilder().
                                    enableOneTimeProducts().build()
                    ).build();
        }
        startConnection();
    }

    /**
     * Logs the operation and response code, using 0 and "msg:null" when there is no BillingResult.
     * It always forwards to reportIapFailure, so every failure, setup and query failures included,
     * sends an iap_purchase_fail event.
     */
    public void reportFailure(PurchaseOperation tag, BillingResult billingResult) {
        String lType = tag.name();
        if (billingResult != null) {
            int code = billingResult.getResponseCode();
            DSNDebug.LogD("dsn_google_pay", "Pay operation failed: tag=", lType, ",responseCode=",
                    DSNDebug.LogStr(code), "msg:", billingResult.getDebugMessage());
        } else {
            DSNDebug.LogD("dsn_google_pay", "Pay operation failed: tag=", lType, ",responseCode=",
                    DSNDebug.LogStr(0), "msg:null");
        }
        reportIapFailure(billingResult);
    }

    /**
     * Reports first, while pendingProductId and pendingAccountId still hold the failed flow's
     * values, then clears them. Only Purchase failures notify the callback. They send a copy of
     * the pay data for the current payId field through onPaySuccess and onPayProgress, with status
     * CALL_BILLING_ALREADY_OWNED for ITEM_ALREADY_OWNED and CALL_FAILED otherwise.
     */
    void handlePurchaseFailure(PurchaseOperation tag, BillingResult billingResult) {
        reportFailure(tag, billingResult);
        if (tag == PurchaseOperation.Purchase) {
            DSNPayData dsnPayData = DSNPayData.creato(this.getPayDataById(this.payId));
            this.pendingProductId = "";
            this.pendingAccountId = null;
            if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                dsnPayData.mStatus = CallEvent.CALL_BILLING_ALREADY_OWNED.getCode();
            } else {
                dsnPayData.mStatus = CallEvent.CALL_FAILED.getCode();
            }
            if (callback != null) {
                callback.onPaySuccess(dsnPayData);
                callback.onPayProgress(dsnPayData, null);
            }
        }
    }

    /**
     * Entry point for the billing client's purchases listener.
     */
    void handlePurchasesUpdated(BillingResult billingResult, List pa) {
        // Runs before the null check, so ads are allowed again after any outcome of a launched
        // flow. Message 6603 reaches myHandleMessage after 1000 ms.
        if (awaitingPurchaseResult) {
            DSNDebug.LogD("dsn_google_pay", "Delay setting can play and switch background interstitial screen");
            awaitingPurchaseResult = false;
            // Delay setting can play and switch background interstitial screen
            SdkManager.handler().sendEmptyMessageDelayed(6603, 1000);
        }
        if (billingResult == null) {
            DSNDebug.LogE("dsn_google_pay", "doPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.getResponseCode();
        if (DSNDebug.IsDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            DSNDebug.LogD("dsn_google_pay", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }
        // Two cases are treated as purchases: OK with a list, and ITEM_ALREADY_OWNED with a
        // non-empty list. Every other case fails the flow through handlePurchaseFailure.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (pa == null) {
                    DSNDebug.LogD("dsn_google_pay", "doPurchasesUpdated: null purchase list");
                    handlePurchaseFailure(PurchaseOperation.Purchase, billingResult);
                } else {
                    handlePurchases(pa);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                DSNDebug.LogW("dsn_google_pay", "doPurchasesUpdated: The user already owns this item/User already owns this product");
                if (pa != null && !pa.isEmpty()) {
                    handlePurchases(pa);
                } else {
                    handlePurchaseFailure(PurchaseOperation.Purchase, billingResult);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Handle an error caused by a user cancelling the purchase flow.
                DSNDebug.LogD("dsn_google_pay", "doPurchasesUpdated: User canceled the purchase/User canceled");
                handlePurchaseFailure(PurchaseOperation.Purchase, billingResult);
                break;
            // There is no break, so after its warning DEVELOPER_ERROR falls through to the default
            // failure handling.
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                DSNDebug.LogW("dsn_google_pay", "doPurchasesUpdated: Developer error Configuration not recognized. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with the release key.");
            default:
                handlePurchaseFailure(PurchaseOperation.Purchase, billingResult);
                break;
        }
    }

    /**
     * @param sType Types of products
     * @param sPurchase Order information
     * @param result   google 回调结果
     * @return whether the purchased item is consumable
     */
    public boolean processPurchase(String sType, Purchase sPurchase,
                                      BillingResult result) {
        // Used for purchases found by a query. For a PURCHASED item it resolves the pay id from
        // the stored value, or from the order saved under this order id when the stored value is
        // 0. It then copies the matching pay data and fills status, time, order id and token. The
        // order is saved and revenue reported only for an order id not seen before, and the copy
        // is passed to callback.onPayFailed. Unmatched or unpaid purchases return false.
        DSNPayData dsnPayData = null;
        boolean consume = false;
        DSNDebug.LogD("dsn_google_pay", "Checking order (", sType, "): Product ID:",
                PurchaseUtil.getFirstProductId(sPurchase)," (Order status:", purchaseStateName(sPurchase.getPurchaseState()),
                ")");

        if (sPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String productId = PurchaseUtil.getFirstProductId(sPurchase);
            int payId = getPayId();

            if (payId == 0) {
                OrderRecord rec = SdkManager.orders().findOrder(sPurchase.getOrderId());
                if (rec != null) {
                    // saveOrder wrote this value as mPayId + "", so it parses as an int.
                    payId = Integer.parseInt(rec.payId);
                }
            }

            dsnPayData = findPayData(payId, productId);
            if (dsnPayData != null) {
                // Works on a copy, so the configured entry returned by findPayData is not changed.
                dsnPayData = DSNPayData.creato(dsnPayData);
                dsnPayData.mPayPlatform = 0;
                dsnPayData.mStatus = CallEvent.CALL_SUCCESS.getCode();
                dsnPayData.mPurchaseTime = sPurchase.getPurchaseTime();
                if (dsnPayData.mType == 1) {
                    consume = true;
                }

                dsnPayData.mOrderId = sPurchase.getOrderId();
                dsnPayData.mToken = sPurchase.getPurchaseToken();

                // At this point you should verify
                // mOrderId have been recorded in your server
                if (isNewOrder(dsnPayData.mOrderId)) {
                    SdkManager.orders().saveOrder(dsnPayData.mOrderId, dsnPayData.mPayId + "", dsnPayData.mProductId);
                    reportRevenue(dsnPayData, sPurchase);
                }
                if (DSNDebug.IsDebug()) {
                    DSNDebug.LogD("dsn_google_pay", "Checking order details:", sPurchase.toString(),
                            "Is it a consumable item:", consume ? "Yes" : "No");
                } else {
                    DSNDebug.LogD("dsn_google_pay", "Purchased item:", productId, "Is it a consumable item:"
                            , consume ? "Yes" : "No");
                }
                if (callback != null) {
                    callback.onPayFailed(dsnPayData);
                }
            } else {
                DSNDebug.LogD("dsn_google_pay", "Not found:", productId);
            }

        } else {
            DSNDebug.LogD("dsn_google_pay", "Not yet paid.");
        }
        return consume;
    }


    /**
     * The client is ended and set to null only when it is ready. A client that is not ready is
     * kept, and createBillingClient reuses it.
     */
    public void disconnectBilling() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Returns "" rather than null when there is no pay data, and pay treats "" as an unknown id.
     */
    public String getProductIdByPayId(int payId) {
        DSNPayData payData = getPayDataById(payId);
        if (payData != null) {
            return payData.mProductId;
        }
        return "";
    }

    //区分是消耗显示还是订阅显示
    protected String getPurchaseType(String sProductId) {
        // Looks up the pay data for the current pay id and product. mPayType 1 maps to INAPP and
        // any other type to SUBS. It returns null when nothing matches or the product ids differ.
        DSNPayData payData = findPayData(getPayId(), sProductId);
        if (payData != null && StringUtils.isEqual(payData.mProductId, sProductId)) {
            if (payData.mPayType == 1) {
                return BillingClient.ProductType.INAPP;
            }
            return BillingClient.ProductType.SUBS;
        }
        return null;
    }



    /**
     * Loads the product config before building the client, so the queries run after setup have
     * products to ask for. Clearing connecting lets startConnection go ahead even if an earlier
     * attempt never finished.
     */
    void resetAndConnect() {
        SdkManager.payments().loadProducts();
        connecting = false;
        createBillingClient();
    }

    /**
     * Called after a successful setup. Detail queries are posted to the handler while purchase
     * queries start at once, so purchase results may arrive before productDetailsMap is filled.
     * Processing them depends on the configured pay data, not on the details.
     */
    public void queryAllOnConnected() {
        DSNDebug.LogD("dsn_google_pay", "Begin querying consumed product information.");
        runQueryProducts(BillingClient.ProductType.INAPP);

        DSNDebug.LogD("dsn_google_pay", "Begin querying subscription product information.");
        runQueryProducts(BillingClient.ProductType.SUBS);

        DSNDebug.LogD("dsn_google_pay", "Begin querying valid subscription information.");

        DSNDebug.LogD("dsn_google_pay", "Begin querying the consumption product order status.");
        queryPurchases(BillingClient.ProductType.INAPP);
        querySubscriptionPurchases();
    }

    /**
     * Builds the DSNPayData for a purchase from the listener, checking the order id twice. A
     * missing "GPA." prefix and a failed isValidOrderId each set CALL_FAILED. isValidOrderId also
     * fails ids already saved, so a repeated delivery of a saved order is marked failed.
     * reportRevenue runs before the status check. Saving the order and sending tracker revenue
     * happen only for CALL_SUCCESS and only when revenue filtering is off.
     */
    DSNPayData buildPayData(Purchase pu) {
        // Get DSNPayData
        String productId = PurchaseUtil.getFirstProductId(pu);
        int payId = getPayId();
        DSNPayData dsnPayDataOld = findPayData(payId, productId);
        DSNPayData dsnPayData = DSNPayData.creato(dsnPayDataOld);
        // When no configured entry matches, the copy still gets the current pay id.
        if (dsnPayDataOld == null) {
            dsnPayData.mPayId = payId;
        }
        dsnPayData.mPayPlatform = 0;
        dsnPayData.mQuantity = pu.getQuantity();
        dsnPayData.mOrderId = pu.getOrderId();
        dsnPayData.mToken = pu.getPurchaseToken();

        if (pu.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            dsnPayData.mStatus = CallEvent.CALL_SUCCESS.getCode();
            dsnPayData.mPurchaseTime = pu.getPurchaseTime();

            if (dsnPayData.mOrderId != null && !dsnPayData.mOrderId.startsWith("GPA.")) {
                dsnPayData.mStatus = CallEvent.CALL_FAILED.
                        getCode();
                DSNDebug.LogE("dsn_google_pay", new Exception("Pay failed, OrderId is error, mOrderId=" + dsnPayData.mOrderId));
            }
            if (!isValidOrderId(dsnPayData.mOrderId)) {
                dsnPayData.mStatus = CallEvent.CALL_FAILED.getCode();
                DSNDebug.LogE("dsn_google_pay", new Exception("Pay failed, Check orderId is error , mOrderId=" + dsnPayData.mOrderId));
            }
            reportRevenue(dsnPayData, pu);

            if (dsnPayData.mStatus == CallEvent.CALL_SUCCESS.getCode()) {
                // At this point you should verify
                // mOrderId have been recorded in your server
                if (!SdkManager.trackingConfig().isRevenueFiltered()) {
                    SdkManager.orders().saveOrder(dsnPayData.mOrderId, dsnPayData.mPayId + "", dsnPayData.mProductId);

                    // Trackers are looked up by their registry key, and a missing one is skipped.
                    SingularTracker singularTracker = ((SingularTracker) SdkManager.adapters().getAdapter("dsn_singular"));
                    // Converts micros to units, for example 4990000 micros gives 4.99f.
                    float revenue = dsnPayData.mPriceAmountMicros / 1000000f;
                    if (singularTracker != null) {
                        singularTracker.trackRevenue(dsnPayData.mPriceCurrencyCode, revenue, pu);
                    }
                    SingularTracker appsTracker = ((SingularTracker) SdkManager.adapters().getAdapter("dsn_appsflyer"));
                    if (appsTracker != null) {
                        appsTracker.trackRevenue(dsnPayData.mPriceCurrencyCode, revenue, dsnPayData);
                    }
                    SdkManager.purchaseEvents().logPurchase(productId);
                } else {
                    DSNDebug.LogW("dsn_google_pay", "filter_track revenue data to singular or Appsflyer");
                }

            }
            DSNDebug.LogD("dsn_google_pay", "Pay Success:", productId);
            // mConsume is set only here and only for PURCHASED items. handlePurchases reads it to
            // choose consume over acknowledge.
            dsnPayData.mConsume = dsnPayData.mType == 1;
        } else {
            DSNDebug.LogD("dsn_google_pay", "Pay Failed2");
            dsnPayData.mStatus = CallEvent.CALL_FAILED.getCode();
        }
        return dsnPayData;
    }

    /**
     * Merges loaded details into every pay data entry with the same product id, filling in its
     * prices. Each entry is added to one DSNPayList of the queried type, and the details are
     * cached for launchBillingFlow. The list goes to onPayListLoaded only when it has at least one
     * item, and an empty result is only logged.
     */
    public void onProductDetailsLoaded(String sType, List list, int dsnType) {
        if (list.isEmpty()) {
            DSNDebug.LogD("dsn_google_pay", "onQuerySuccess list is null ");
        }

        DSNPayList dsnPayList = new DSNPayList();
        dsnPayList.mType = dsnType;

        if (DSNDebug.IsDebug()) {
            DSNDebug.LogD("dsn_google_pay", "skuType:", sType, "Number of products list.size:" + DSNDebug.LogStr(list.size()));
        }

        DSNDebug.LogToast("dsn_google_pay", "onQuerySuccess onSuccess =", DSNDebug.LogStr(list));

        for (int i = 0; i < list.size(); i++) {
            ProductDetails details = (ProductDetails) list.get(i);
            DSNPayData item;
            List<DSNPayData> pdItems = getPayDataList(details.getProductId());
            for (int itemIndex = 0; itemIndex < pdItems.size(); itemIndex++) {
                item = pdItems.get(itemIndex);
                if (item == null) {
                    continue;
                }
                // A mismatch is only logged, and the item is still filled in and listed.
                if (!StringUtils.isEqual(item.mProductId, details.getProductId())) {
                    DSNDebug.LogE("dsn_google_pay", new Exception("ProductId=" + item.mProductId + ",details.getSku()=" + details.getProductId()));
                }
                fillPriceInfo(item, sType, details);
                dsnPayList.addData(item);
                productDetailsMap.put(details.getProductId(), details);
                DSNDebug.LogD("dsn_google_pay", DSNDebug.LogStr(item));
            }
        }
        if (dsnPayList.size() >= 1 && callback != null) {
            callback.onPayListLoaded(dsnPayList);
        }

    }

    /**
     * Re-runs only the subscription purchase query.
     */
    @Override
    public void refresh() {
        this.querySubscriptionPurchases();
    }

    /**
     * Sends an iap_purchase_fail event to the adapter registered as "dsn_cyrelio", if there is
     * one. The event carries the pending product, the service order when present, and the response
     * code, or -1000 when there is no BillingResult. JSON errors are caught and logged, so a
     * failure report never throws.
     */
    protected void reportIapFailure(BillingResult billingResult) {
        CyreLioClient dt = (CyreLioClient) SdkManager.adapters().getAdapter(
                "dsn_cyrelio");
        if (dt != null) {
            try {
                JSONObject jobj = new JSONObject();
                jobj.put(ParamKeys.PRODUCT_ID, pendingProductId);
                if (pendingAccountId != null) {
                    jobj.put(ParamKeys.SERVICE_ORDER, pendingAccountId);
                }
                if (billingResult != null) {
                    jobj.put("value", billingResult.getResponseCode());
                } else {
                    jobj.put("value", -1000);
                }
                dt.trackEvent("iap_purchase_fail", jobj);
            } catch (Exception exc) {
                DSNDebug.LogE("dsn_google_pay", exc);
            }
        }
    }

    @Override
    protected void initActivity(){
        resetAndConnect();
    }

    /**
     * Converts micros to units, for example 990000 becomes 0.99, and reports with the "google_pay"
     * tag. The Purchase argument is not used here.
     */
    protected  void reportRevenue(DSNPayData dsnPayData, Purchase pu) {
        // Report data revenue information
        reportToCyreLio(dsnPayData, dsnPayData.mPriceAmountMicros / 1000000f, "google_pay");
    }

    /**
     * Assigns the request's pay id to the payId field and stores it before posting the flow. That
     * lets processPurchase and buildPayData map the purchase back to its product, even after a
     * restart. An id with no product is only logged, and the callback is not notified.
     */
    @Override
    public void pay(PayRequest request) {
        String productId = getProductIdByPayId(payId = request.payId);
        if (!StringUtils.isEmpty(productId)) {
            savePayId(payId);
            SdkManager
                    .handler()
                    .post(() -> startPurchase(productId, request));
        } else {
            DSNDebug.LogE("dsn_google_pay", productId + "productId is null, payId:" + payId);
        }
    }

    /**
     * Message 6603 allows ads again after a purchase flow, and 6602 runs a scheduled reconnect.
     * The bundle is recycled to BundlePool in both cases.
     */
    @Override
    public void myHandleMessage(Message msg) {
        Bundle bundle = msg.getData();
        if (null != bundle) {

            if(msg.what == 6603){
                DSNDebug.LogD("dsn_google_pay",  "After receiving the delay setting, you can play and switch to background interstitial screen.");
                SdkManager.ads().setAdAllowed(true);
            }else if(msg.what == 6602){
                reconnect();
            }
            BundlePool.recycle(bundle);
        }
    }

    @Override
    public void onDestroy() {
        disconnectBilling();
        super.onDestroy();
    }


    /**
     * Reuses the existing client if there is one, see createBillingClient.
     */
    public void reconnect() {
        createBillingClient();
    }

    /**
     * For subscriptions every offer is read, but only its first pricing phase. The base plan (null
     * offer id) fills the mPrice fields and any other offer fills the mOfferPrice fields, with a
     * later offer overwriting an earlier one. In-app products take the one-time offer price, and
     * other types leave data unchanged.
     */
    public void fillPriceInfo(DSNPayData data, String type, ProductDetails details) {
        //填充价格
        if(BillingClient.ProductType.SUBS.equals(type)) {
            if(details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
                for (int sId = 0; sId < details.getSubscriptionOfferDetails().size(); sId++) {
                    ProductDetails.SubscriptionOfferDetails offer = details.getSubscriptionOfferDetails().get(sId);
                    ProductDetails.PricingPhase pricingPhase = offer.getPricingPhases().getPricingPhaseList().get(0);
                    if(offer.getOfferId() == null) {
                        // 基价
                        data.mPrice = pricingPhase.getFormattedPrice();
                        data.mPriceAmountMicros = pricingPhase.getPriceAmountMicros();
                        data.mPriceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                    } else {
                        // 优惠订阅产品价格
                        data.mOfferPrice = pricingPhase.getFormattedPrice();
                        data.mOfferPriceAmountMicros = pricingPhase.getPriceAmountMicros();
                        data.mOfferPriceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                    }
                }
            }
        } else if(BillingClient.ProductType.INAPP.equals(type)){
            if(details.getOneTimePurchaseOfferDetails() != null) {
                data.mPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                data.mPriceAmountMicros = details.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                data.mPriceCurrencyCode = details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
    }

    /**
     * Returns early when the client is ready or already connecting. Any exception is caught and
     * logged.
     */
    void startConnection() {
        try {
            if (billingClient.isReady() || connecting) {
                return;
            }
            DSNDebug.LogD("dsn_google_pay", "BillingClient: Start connection...");
            connecting = true;
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    DSNDebug.LogD("dsn_google_pay", "onBillingSetupFinished ");
                    // On success it queries products and purchases. Either way, the retry counter
                    // and the connecting flag are reset once setup finishes.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            queryAllOnConnected();
                    } else {
                        reportFailure(PurchaseOperation.Setup, billingResult);
                    }
                    reconnectCount = 0;
                    connecting = false;
                }

                @Override
                public void onBillingServiceDisconnected() {
                        //reset and connect
                    DSNDebug.LogW("dsn_google_pay", "Initialization failed:onBillingServiceDisconnected");
                    // On disconnect the connection is ended. While reconnectCount is at most
                    // maxReconnectCount, message 6602 is scheduled after 2000 ms and
                    // myHandleMessage then calls reconnect. With the default of 6 that allows up
                    // to seven retries before a setup callback resets the counter.
                    connecting = false;
                    if (billingClient != null) {
                        try {
                            billingClient.endConnection();
                        } catch (Exception e) {
                            DSNDebug.LogW("endConnection " + e.getMessage());
                        }
                    }
                    if (reconnectCount <= maxReconnectCount) {
                        reconnectCount++;

                        SdkManager.handler().sendEmptyMessageDelayed(6602, 2000);
                    }

                }
            });
        } catch (Exception exc) {
            DSNDebug.LogE("dsn_google_pay", exc);
        }
    }

}
