/*
 * Drives the Google Play pay path end to end under Robolectric. The tests set BillingClient's
 * products, owned purchases and next purchase answer, start flows through the game's JNI calls,
 * and read the results back from the messages UnityPlayer recorded for the game. The SDK lives for
 * the whole process, so setUp clears the pay singletons, the products-loaded flag and the
 * database, and swaps the dsn_cyrelio adapter for a recorder that tearDown puts back. The tests
 * cover how pay ids map to channels, the status each store answer gives, how orders are stored and
 * refused a second time, and restore, reconnect and the ad hold.
 */
package app.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.order.OrderRecord;
import app.tracking.CyreLioClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.evvevel.adapter.DSNAdapterManager;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.base.BaseAppActivity;
import com.evvevel.jni.DSNJniService;
import com.evvevel.pay.DSNPayData;
import com.evvevel.room.DSNAppDatabase;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** The CyreLio module as the channel reports revenue to it. */
    static class Revenue extends SdkAdapter implements CyreLioClient {
        /**
         * Each trackPurchase call becomes "orderId productId amount currency", so a test can
         * compare the whole list as one string. Events are ignored.
         */
        final List<String> purchases = new ArrayList<>();

        @Override
        public void trackPurchase(String orderId, String productId, double amount, String currency, Map<String, Object> extra) {
            purchases.add(orderId + " " + productId + " " + amount + " " + currency);
        }

        @Override
        public void trackEvent(String eventName, JSONObject properties) {
        }
    }

    /** A second pay channel ("dsn_xsolla_pay"). */
    static class OtherChannel extends PayChannel {
        /**
         * Refresh and pay do nothing; the channel only has to be registered under its key so that
         * loadProducts gives it products.
         */
        @Override public void refresh() { }
        @Override public void pay(PayRequest request) { }
    }

    private static final int OK = BillingClient.BillingResponseCode.OK;
    /**
     * An order id in the store's GPA. form; tests use ids in other forms to see them refused.
     */
    private static final String ORDER = "GPA.1234-5678-9012-34567";
    private final Revenue revenue = new Revenue();
    /**
     * The dsn_cyrelio adapter found at setUp, kept so that tearDown can put it back; null when
     * none was registered.
     */
    private Object cyreLio;

    /**
     * Writes a field by reflection, past private access; a null target sets a static field.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Runs the main looper tasks that fall due within the given time and moves the looper clock
     * forward, so posted and delayed pay work happens.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The parameters of what the game got through one method, e.g. "PAY_DATA". */
    private static List<String> sent(String method) {
        List<String> params = new ArrayList<>();
        // Takes the text from just after ".METHOD(" up to the message's last character, which is
        // taken to be the closing parenthesis: for "X.PAY_DATA({...})" the offset skips the dot
        // and the open parenthesis and gives "{...}". A PAY_DATA_ALT message does not match
        // PAY_DATA, because the name must be followed by "(".
        for (String message : UnityPlayer.messages) {
            int at = message.indexOf("." + method + "(");
            if (at >= 0) {
                params.add(message.substring(at + method.length() + 2, message.length() - 1));
            }
        }
        return params;
    }

    private static String lastPayData() {
        List<String> data = sent("PAY_DATA");
        // Null when the game got no PAY_DATA, which is how a pay that started no flow shows up.
        return data.isEmpty() ? null : data.get(data.size() - 1);
    }

    /** The game's pay after the store had the user finish the flow with this answer. */
    private static String pay(int payId, int responseCode, Purchase purchase) {
        // Clearing first makes the result belong to this pay alone. The answer is armed before
        // toPay so that the flow the call starts picks it up, and 10 ms of looper time lets the
        // answer come back.
        UnityPlayer.messages.clear();
        BillingClient.completeNextPurchase(responseCode, purchase);
        DSNJniService.toPay(payId, 1);
        idle(10);
        return lastPayData();
    }

    @Before
    public void setUp() throws Exception {
        // The SDK is one program across tests: its pay parts start again for each.
        BillingClient.reset();
        UnityPlayer.messages.clear();
        set(GooglePayAdapter.class, null, "instance", null);
        set(DSNAdapterManager.class, SdkManager.getAdapters(), "payAdapter", null);
        set(PayManager.class, SdkManager.getPayManager(), "loaded", false);
        set(DSNAppDatabase.class, null, "instance", null);
        // Removing the second channel makes every test start with Google Play as the only pay
        // channel.
        SdkManager.getAdapters().getAdapters().remove("dsn_xsolla_pay");
        // The registered adapter is read before it is replaced, so tearDown can restore it.
        cyreLio = SdkManager.getAdapters().getAdapter("dsn_cyrelio");
        SdkManager.getAdapters().getAdapters().put("dsn_cyrelio", revenue);
        // Prices are in micros: 990000 is $0.99. Two one-time products and one subscription mean
        // the product lists come in two types.
        BillingClient.addProduct(new ProductDetails("gem_100", "inapp", "$0.99", 990000, "USD"));
        BillingClient.addProduct(new ProductDetails("no_ads", "inapp", "$2.99", 2990000, "USD"));
        BillingClient.addProduct(new ProductDetails("vip_week", "subs", "$4.99", 4990000, "USD"));
        // The activity is built only after the reset and after the products are in place.
        Robolectric.buildActivity(BaseAppActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // The recorder is always removed; the saved adapter returns only when there was one.
        SdkManager.getAdapters().getAdapters().remove("dsn_cyrelio");
        if (cyreLio != null) {
            SdkManager.getAdapters().getAdapters().put("dsn_cyrelio", cyreLio);
        }
        // Closing the database and clearing its singleton lets the next test open a new instance.
        DSNAppDatabase.getInstance(SdkManager.getHost().getApplication()).close();
        set(DSNAppDatabase.class, null, "instance", null);
    }

    private GooglePayAdapter startPay() {
        // Registering with the Unity callback starts Google Play billing, and 10 ms of looper time
        // lets the connection and the product queries finish before the test goes on.
        GooglePayAdapter.register(new UnityPayCallback());
        idle(10);
        return GooglePayAdapter.getInstance();
    }

    @Test
    public void productsFromConfigGoToOneOrTwoChannels() throws Exception {
        GooglePayAdapter google = startPay();
        // Pay id 1 is gem_100, a one-time product with mType 1, and pay id 3 has pay type 2. With
        // one channel no channel product is attached, so mProductData stays null.
        DSNPayData gems = SdkManager.getPayManager().getPayData(1);
        assertSame(gems, google.getPayDataList("gem_100").get(0));
        assertEquals(1, gems.mType);
        assertEquals(2, SdkManager.getPayManager().getPayData(3).mPayType);
        assertNull(gems.mProductData);

        OtherChannel other = new OtherChannel();
        SdkManager.getAdapters().addAdapters("dsn_xsolla_pay", other);
        set(PayManager.class, SdkManager.getPayManager(), "loaded", false);
        // With the loaded flag cleared, loadProducts runs again now that the second channel is
        // registered.
        SdkManager.getPayManager().loadProducts();
        gems = SdkManager.getPayManager().getPayData(1);
        // With two channels, pay id 1 moves to the second channel under that channel's product
        // gem_100_web, while mProductId still names the store product. vip_week is not put on that
        // channel.
        assertSame(gems, other.getPayDataList("gem_100_web").get(0));
        assertEquals("gem_100", gems.mProductId);
        assertEquals("gem_100_web", gems.mProductData.productId);
        assertNull(other.getPayDataList("vip_week"));
    }

    @Test
    public void payListReachesTheGamePerProductType() {
        startPay();
        List<String> lists = sent("PAY_LIST");
        // One list for the in-app products and one for the subscription.
        assertEquals(2, lists.size());
        String all = lists.toString();
        assertTrue(all, all.contains("\"mProductId\":\"gem_100\"") && all.contains("\"mPrice\":\"$0.99\""));
        assertTrue(all, all.contains("\"mProductId\":\"vip_week\"") && all.contains("\"mPrice\":\"$4.99\""));
    }

    @Test
    public void completedPurchaseIsGrantedConsumedSavedAndReported() throws Exception {
        GooglePayAdapter google = startPay();
        String result = pay(1, OK, new Purchase(ORDER, "gem_100", "t1", Purchase.PurchaseState.PURCHASED));
        // Status 1 means the purchase was granted; the data carries the order id.
        assertTrue(result, result.contains("\"mStatus\":1") && result.contains(ORDER));
        assertTrue(BillingClient.isConsumed("t1"));
        // The order is saved with its pay id as a string.
        assertEquals("1", SdkManager.orders().findOrder(ORDER).payId);
        // The amount equals the float 0.99f widened to double.
        assertEquals("[" + ORDER + " gem_100 0.9900000095367432 USD]", revenue.purchases.toString());

        // A product that is not consumed is acknowledged instead.
        Purchase noAds = new Purchase("GPA.1234-5678-9012-34568", "no_ads", "t2", Purchase.PurchaseState.PURCHASED);
        pay(2, OK, noAds);
        assertTrue(noAds.isAcknowledged());
        assertFalse(BillingClient.isConsumed("t2"));
    }

    @Test
    public void failedCancelledOwnedAndUnknownPurchases() {
        startPay();
        // Cancel and error both give status 2; an item the user already owns gives 100.
        assertTrue(pay(1, BillingClient.BillingResponseCode.USER_CANCELED, null).contains("\"mStatus\":2"));
        assertTrue(pay(1, BillingClient.BillingResponseCode.ERROR, null).contains("\"mStatus\":2"));
        assertTrue(pay(1, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null).contains("\"mStatus\":100"));
        // Pending, a malformed order id, and an order granted before all fail.
        assertTrue(pay(1, OK, new Purchase(ORDER, "gem_100", "t3", Purchase.PurchaseState.PENDING)).contains("\"mStatus\":2"));
        assertTrue(pay(1, OK, new Purchase("ORDER-1", "gem_100", "t4", Purchase.PurchaseState.PURCHASED)).contains("\"mStatus\":2"));
        assertFalse(SdkManager.orders().hasOrder("ORDER-1"));
        // The first grant of ORDER succeeds. The same order id with a new token is then refused as
        // already granted.
        assertTrue(pay(1, OK, new Purchase(ORDER, "gem_100", "t5", Purchase.PurchaseState.PURCHASED)).contains("\"mStatus\":1"));
        assertTrue(pay(1, OK, new Purchase(ORDER, "gem_100", "t6", Purchase.PurchaseState.PURCHASED)).contains("\"mStatus\":2"));
        // An unknown pay id starts no flow, so the armed answer never reaches the game.
        assertNull(pay(99, OK, new Purchase("GPA.1234-5678-9012-34569", "gem_100", "t7", Purchase.PurchaseState.PURCHASED)));
    }

    @Test
    public void aRefusedOrderReachesCyreLioUnderANameThatClaimsNoOutcome() throws Exception {
        // The CyreLioTracker instance replaces the recorder here, so the event it builds reaches
        // EventTracker.
        SdkManager.getAdapters().getAdapters().put("dsn_cyrelio", app.cyrelio.CyreLioTracker.getInstance());
        startPay();
        // Clearing after startPay keeps only the events from the refused pay.
        tracking.EventTracker.sent.clear();
        pay(1, OK, new Purchase("ORDER-1", "gem_100", "t4", Purchase.PurchaseState.PURCHASED));
        // The refused pay still yields an iap_purchase event that carries the refused order id.
        JSONObject event = tracking.EventTracker.sent.get(tracking.EventTracker.sent.size() - 1);
        assertEquals("iap_purchase", event.getString("name"));
        assertEquals("ORDER-1", event.getJSONObject("properties").getString("order_id"));
    }

    @Test
    public void ownedPurchasesAreRestoredAndSubscriptionsRefreshed() {
        // Added before start, so the purchase is already owned when the adapter first queries
        // purchases.
        BillingClient.addPurchase(new Purchase(ORDER, "gem_100", "t1", Purchase.PurchaseState.PURCHASED));
        startPay();
        // Restored purchases reach the game through PAY_DATA_ALT, not PAY_DATA.
        String restored = sent("PAY_DATA_ALT").get(0);
        assertTrue(restored, restored.contains(ORDER) && restored.contains("\"mStatus\":1"));
        assertTrue(BillingClient.isConsumed("t1"));
        assertTrue(SdkManager.orders().hasOrder(ORDER));

        Purchase vip = new Purchase("GPA.1234-5678-9012-34570", "vip_week", "t2", Purchase.PurchaseState.PURCHASED);
        BillingClient.addPurchase(vip);
        // The game's custom method under this key makes the adapter query purchases again, and the
        // new subscription is then acknowledged.
        DSNJniService.customMethod("2d8f8cbcac32e6af5ea8185ffa09f720", "");
        idle(10);
        assertTrue(vip.isAcknowledged());
    }

    @Test
    public void reconnectsAfterALostConnectionAndHoldsAdsDuringAPurchase() throws Exception {
        startPay();
        UnityPlayer.messages.clear();
        // Once the connection drops, 2.5 s of looper time is enough for the adapter to reconnect
        // and send both product lists again.
        BillingClient.disconnect();
        idle(2500);
        assertEquals(2, sent("PAY_LIST").size());

        // adAllowed is private on the core delegate, so it is read by reflection.
        Field adAllowed = app.activity.BaseActivityDelegate.class.getDeclaredField("adAllowed");
        adAllowed.setAccessible(true);
        // No purchase answer is armed. Ads are held as soon as the flow starts, and are allowed
        // again within a second.
        DSNJniService.toPay(1, 1);
        idle(0);
        assertFalse((Boolean) adAllowed.get(SdkManager.getCore()));
        idle(1000);
        assertTrue((Boolean) adAllowed.get(SdkManager.getCore()));
    }

    @Test
    public void ordersSurviveADatabaseRestart() throws Exception {
        SdkManager.orders().saveOrder(ORDER, "3", "vip_week");
        // Closing the database and clearing its singleton makes the next lookup open it anew, so
        // the record has to come from storage.
        DSNAppDatabase.getInstance(SdkManager.getHost().getApplication()).close();
        set(DSNAppDatabase.class, null, "instance", null);
        OrderRecord record = SdkManager.orders().findOrder(ORDER);
        assertEquals("3", record.payId);
        assertEquals("vip_week", record.productId);
        // An id that was never saved is not found.
        assertFalse(SdkManager.orders().hasOrder("GPA.0000-0000-0000-00000"));
    }
}
