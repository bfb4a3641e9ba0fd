/*
 * Checks how FirebaseEventTracker handles remote config, using the FirebaseRemoteConfig of this
 * test setup, whose publish and failNextFetches let a test set server values and force fetch
 * failures. Each start call initialises the tracker with the default config and idles the main
 * looper, every list the tracker hands back is appended to lists, and lastList indexes the newest
 * one by key. listen subscribes to a bus track and records one argument of each event, so values
 * delivered over the bus can be checked too.
 */
package firebase.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adapter.FirebaseAdapter;

import app.analytics.ParamKeys;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.model.DSNFBCData;
import com.evvevel.model.DSNList;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notification.EventTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    /**
     * Collects each config list passed to the tracker's callback, in arrival order.
     */
    private final List<DSNList<DSNFBCData>> lists = new ArrayList<>();
    private FirebaseRemoteConfig server;

    @Before
    public void launch() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        start();
        server = FirebaseRemoteConfig.getInstance();
        // Cleared after start so the list from launch does not count in a test's assertions.
        lists.clear();
    }

    private void start() {
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, lists::add);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs at least one list to have arrived; a later entry with the same mKey overwrites an
     * earlier one.
     */
    private Map<String, DSNFBCData> lastList() {
        Map<String, DSNFBCData> byKey = new HashMap<>();
        for (DSNFBCData data : lists.get(lists.size() - 1).mValue) {
            byKey.put(data.mKey, data);
        }
        return byKey;
    }

    /**
     * Records argument arg of every event on the track; AppLuck is read at index 0 and MorePayMgr
     * at index 1.
     */
    private static List<Object> listen(EventTrack track, int arg) {
        List<Object> heard = new ArrayList<>();
        SdkManager.getEventBus().register(track, event -> heard.add(event.getObject(arg)), true);
        return heard;
    }

    @Test
    public void gettersFallBackBeforeStart() {
        FirebaseEventTracker fresh = new FirebaseEventTracker();
        // Before initialisation getLong has built-in values for some keys, 300 for InterstitialCd
        // and 1 for BackToMainAd, and returns the caller's default 7 for others; getString gives
        // an empty string and getDouble 0.
        assertEquals(300, fresh.getLong("InterstitialCd", 7));
        assertEquals(1, fresh.getLong("BackToMainAd", 7));
        assertEquals(7, fresh.getLong("other", 7));
        assertEquals("", fresh.getString("InterstitialCd"));
        assertEquals(0, fresh.getDouble("adPresentDelay"), 0);
    }

    @Test
    public void fetchPassHandlesEachKeyKindAndListsTheRest() {
        Map<String, String> values = new HashMap<>();
        // Each value exercises one kind of key: the revenue-config suffix switches the revenue
        // config, the luck and more-pay keys go out on the bus, the ignored key is dropped, a
        // typed key is listed and the channel key is stored for FirebaseAdapter.
        values.put("ads" + ParamKeys.revenueConfigSuffix, "true");
        // nanoTime makes the value unlike any published earlier, so only this pass can satisfy the
        // check.
        values.put(ParamKeys.appLuckKey, "luck-" + System.nanoTime());
        values.put(ParamKeys.morePayKey, "pay-1");
        values.put(ParamKeys.ignoredKey, "x");
        values.put("coins_int", "5");
        values.put(ParamKeys.channelKey, "2");
        server.publish(values);
        // The revenue config starts off so that only the published key can turn it on.
        SdkManager.getRevenueConfig().setEnabled(false);
        List<Object> luck = listen(EventTrack.AppLuck, 0);
        List<Object> morePay = listen(EventTrack.MorePayMgr, 1);
        // A second initialisation fetches the published values; the listeners are registered first
        // so the bus events of this pass are heard.
        start();

        Map<String, DSNFBCData> list = lastList();
        assertTrue(SdkManager.getRevenueConfig().isEnabled());
        assertEquals(values.get(ParamKeys.appLuckKey), luck.get(luck.size() - 1));
        assertEquals("pay-1", morePay.get(morePay.size() - 1));
        // The more-pay key is both sent on the bus and kept in the list, while the luck key is
        // only sent.
        assertTrue(list.containsKey(ParamKeys.morePayKey));
        // coins_int has data type 1 and comes from the remote source, whereas InterstitialCd,
        // which was not published, keeps its default 300.
        assertEquals(1, list.get("coins_int").mDataType);
        assertEquals(FirebaseRemoteConfig.VALUE_SOURCE_REMOTE, list.get("coins_int").mSource);
        assertEquals("300", list.get("InterstitialCd").mValue);
        assertEquals(FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT, list.get("InterstitialCd").mSource);
        assertFalse(list.containsKey(ParamKeys.ignoredKey) || list.containsKey(ParamKeys.appLuckKey)
                || list.containsKey("ads" + ParamKeys.revenueConfigSuffix));
        // The channel value, published as the text 2, reads back as the number 2.
        assertEquals(2, FirebaseAdapter.readLong(ParamKeys.channelKey));
    }

    @Test
    public void realTimeUpdateAppliesOnlyItsKeys() {
        // No new start follows this publish, so the list below can only come from the update
        // listener set up at launch.
        SdkManager.getRevenueConfig().setEnabled(false);
        Map<String, String> values = new HashMap<>();
        values.put("level_cap_int", String.valueOf(System.nanoTime()));
        values.put("live" + ParamKeys.revenueConfigSuffix, "true");
        server.publish(values);
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, DSNFBCData> list = lastList();
        // The new list holds only the changed typed key, and the revenue-config key in the same
        // update leaves the config off.
        assertEquals(Collections.singleton("level_cap_int"), list.keySet());
        assertEquals(values.get("level_cap_int"), list.get("level_cap_int").mValue);
        assertFalse(SdkManager.getRevenueConfig().isEnabled());
    }

    @Test
    public void failedFetchIsRetriedThreeTimes() {
        // Five fetches are set to fail; start uses four, leaving one failure for the direct fetch
        // below and then a success.
        server.failNextFetches(5);
        start();
        // Four attempts: three retries, then the config in hand is applied once.
        assertEquals(1, lists.size());
        // A fifth failure followed by a success shows start made exactly four fetch attempts.
        assertFalse(server.fetchAndActivate().isSuccessful());
        assertTrue(server.fetchAndActivate().isSuccessful());
        // the retries added no listener: an update is applied once
        lists.clear();
        // A fresh value makes the update a real change, and one list arriving shows there is one
        // update listener, not one per retry.
        server.publish(Map.of("retry_int", String.valueOf(System.nanoTime())));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lists.size());
    }
}
