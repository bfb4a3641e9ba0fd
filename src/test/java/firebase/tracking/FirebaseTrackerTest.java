/*
 * Drives FirebaseEventTracker through JNI calls, the SDK event bus and its own methods, and checks
 * what reaches FirebaseAnalytics, whose instance here exposes the logged events, user properties
 * and consent. Each test starts from a launched activity, a tracker initialised with the default
 * remote config and an emptied event record, and the logged helper filters that record by event
 * name. The tests cover track calls, consent mode from the stored purpose-consent string, ad
 * revenue totals, one-time CMP reporting and FCM messages.
 */
package firebase.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import app.analytics.ParamKeys;
import app.util.PrefsStore;

import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.firebase.core.fcm.DSNMyFirebaseMessagingService;
import com.evvevel.jni.DSNJniService;
import com.evvevel.util.DSNBundle;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import notification.EventTrack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkManager;
import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class FirebaseTrackerTest {

    private FirebaseEventTracker tracker;
    private FirebaseAnalytics analytics;

    @Before
    public void start() {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // The list callback does nothing here; idling the main looper lets initialisation finish
        // before the singleton is read.
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, list -> { });
        shadowOf(Looper.getMainLooper()).idle();
        tracker = FirebaseEventTracker.getInstance();
        analytics = FirebaseAnalytics.getInstance(null);
        // Activity setup and initialisation may log events of their own, so the record is cleared
        // and the counts below start from zero.
        analytics.events.clear();
    }

    /**
     * Returns the bundles of every recorded event with this name, in logging order.
     */
    private List<Bundle> logged(String name) {
        List<Bundle> found = new ArrayList<>();
        for (Pair<String, Bundle> event : analytics.events) {
            if (event.first.equals(name)) {
                found.add(event.second);
            }
        }
        return found;
    }

    @Test
    public void trackCallsAndBusReachAnalytics() throws Exception {
        DSNJniService.onTrack("level_start", "{\"" + ParamKeys.TRACK_TYPE_KEY + "\":1,\"score\":5}");
        assertEquals(5, logged("level_start").get(0).getInt("score"));
        // The track-type key is consumed and not logged, while other JSON fields such as score
        // become bundle entries.
        assertFalse(logged("level_start").get(0).containsKey(ParamKeys.TRACK_TYPE_KEY));

        DSNJniService.onEventUserProperty("vip", "3");
        DSNBundle bundle = DSNBundle.obtainBundle();
        bundle.putInt("level", 12);
        SdkManager.getEventBus().sendWithArg(EventTrack.FirebaseEvent, "74698ec77901ab478bad64b9b1914569", bundle);
        // The property set through JNI and the int sent over the bus both arrive as strings, 3 and
        // 12.
        assertEquals("3", analytics.userProperties.get("vip"));
        assertEquals("12", analytics.userProperties.get("level"));
    }

    @Test
    public void consentModeGrantsByIndexAndEmptyLeavesIt() {
        Context app = RuntimeEnvironment.getApplication();
        android.content.SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Only characters 0 and 6 of this string are 1, and the result grants ad storage and ad
        // user data while denying the other two.
        prefs.edit().putString("IABTCF_PurposeConsents", "1000001000").commit();
        tracker.setConsentMode();
        assertEquals(ConsentStatus.GRANTED, analytics.consent.get(ConsentType.AD_STORAGE));
        assertEquals(ConsentStatus.GRANTED, analytics.consent.get(ConsentType.AD_USER_DATA));
        assertEquals(ConsentStatus.DENIED, analytics.consent.get(ConsentType.AD_PERSONALIZATION));
        assertEquals(ConsentStatus.DENIED, analytics.consent.get(ConsentType.ANALYTICS_STORAGE));

        // A one-character string keeps every other index out of range.
        prefs.edit().putString("IABTCF_PurposeConsents", "1").commit();
        analytics.consent.clear();
        tracker.setConsentMode();
        // Index 0 still grants ad storage, and positions past the end give DENIED rather than an
        // error.
        assertEquals(ConsentStatus.GRANTED, analytics.consent.get(ConsentType.AD_STORAGE));
        assertEquals(ConsentStatus.DENIED, analytics.consent.get(ConsentType.AD_USER_DATA));

        prefs.edit().putString("IABTCF_PurposeConsents", "").commit();
        analytics.consent.clear();
        tracker.setConsentMode();
        // An empty string sets no consent at all, so the map stays empty instead of holding
        // denials.
        assertTrue(analytics.consent.isEmpty());
    }

    /**
     * Builds a pooled ad info with the given platform and revenue and posts it on the bus under
     * the tag the tracker handles for revenue.
     */
    private void sendRevenue(String platform, double revenue) {
        DSNAdInfo info = DSNAdInfo.Create();
        info.mAdPlatform = platform;
        info.mRevenue = revenue;
        SdkManager.getEventBus().sendWithArg(EventTrack.FirebaseEvent, "f907fb9ecce80d3096daa59dae9dac2d", info);
    }

    @Test
    public void adRevenueIsTotalledToTheThresholdOrReportedDirectly() throws Exception {
        // The revenue config is off so revenue goes into the cached total instead of the direct
        // send checked later.
        SdkManager.getRevenueConfig().setEnabled(false);
        // The stored total starts at 0, so three sends of 0.004 add up to the 0.012 checked below.
        PrefsStore.putFloat(ParamKeys.cachedRevenueKey, 0);
        for (int i = 0; i < 3; i++) {
            sendRevenue("max", 0.004);
        }
        // Each send logs one ad_impression and one ad-revenue event, while the accumulated total
        // yields a single threshold event, after which the cache is back to 0.
        assertEquals(3, logged("ad_impression").size());
        assertEquals(3, logged(ParamKeys.adRevenueEvent).size());
        List<Bundle> threshold = logged(ParamKeys.revenueThresholdEvent);
        assertEquals(1, threshold.size());
        assertEquals(0.012, threshold.get(0).getDouble("value"), 1e-6);
        assertEquals(0, PrefsStore.getFloat(ParamKeys.cachedRevenueKey), 0);

        // admob has no ad_impression; once CyreLio's start turns the revenue config on, the value
        // goes straight to it.
        SdkManager.getRevenueConfig().setEnabled(true);
        // EventTracker.sent is cleared so that index 0 below is the direct revenue send.
        EventTracker.sent.clear();
        sendRevenue("admob", 0.02);
        // The second platform adds no ad_impression and no threshold event; with the config on,
        // its 0.02 goes to EventTracker under the revenue key.
        assertEquals(3, logged("ad_impression").size());
        assertEquals(1, logged(ParamKeys.revenueThresholdEvent).size());
        JSONObject direct = EventTracker.sent.get(0);
        assertEquals(ParamKeys.revenueKey, direct.getString("name"));
        assertEquals(0.02, direct.getJSONObject("properties").getDouble("value"), 1e-9);
    }

    @Test
    public void storedCmpResultsAreSentOnce() {
        SdkManager.getAdapterManager().addAdapters("dsn_google_cmp", cmp.ConsentManager.getInstance());
        // A stored flow of launch with the show result shown should yield one show event, while
        // the empty consent status should yield none.
        PrefsStore.putString(ParamKeys.cmpFlow, "launch");
        PrefsStore.putString(ParamKeys.cmpShowResult, "shown");
        PrefsStore.putString(ParamKeys.cmpConsentStatus, "");
        tracker.logCmpEvents();
        // The second call logs nothing more, so the stored results are reported once only.
        tracker.logCmpEvents();
        List<Bundle> shown = logged("cmp_pop_show");
        assertEquals(1, shown.size());
        assertEquals("launch", shown.get(0).getString("source"));
        assertTrue(logged("cmp_pop_status").isEmpty());
    }

    @Test
    public void fcmMessageIsReportedAsFirebaseEvent() {
        // The service is built through Robolectric so its create callback runs before a message is
        // passed in by hand.
        DSNMyFirebaseMessagingService service = Robolectric.buildService(DSNMyFirebaseMessagingService.class).create().get();
        Bundle message = new Bundle();
        message.putString("from", "sender-1");
        message.putString("gift", "gold");
        service.onMessageReceived(new RemoteMessage(message));
        // A message with a sender and one data field is logged as dsn_fcm with the fixed receive
        // key and value.
        assertEquals(ParamKeys.fcmReceiveValue, logged("dsn_fcm").get(0).getString(ParamKeys.fcmReceiveKey));
    }
}
