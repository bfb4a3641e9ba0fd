/*
 * Checks that CyreLioTracker, once initialized, forwards game calls and event-bus actions to
 * EventTracker, whose sent list records each outgoing event as JSON, and that timers and a store
 * opening are reported. Setup builds the activity, loads the Firebase defaults and idles the main
 * looper before Init, then clears sent so each test sees only its own events.
 */
package app.cyrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.ParamKeys;
import app.util.DeviceInfo;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.google.DSNGooglePlayCoreMgr;
import com.evvevel.jni.DSNJniService;
import com.evvevel.util.DSNBundle;

import firebase.tracking.FirebaseEventTracker;

import java.time.Duration;

import metrics.MetricsTracker;

import notification.EventTrack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import sdk.SdkManager;
import tracking.EventTracker;
import tracking.TrackingSetup;

@RunWith(RobolectricTestRunner.class)
public class CyreLioTrackerTest {

    private BaseAppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // The completion callback does nothing; idling the looper afterwards lets posted
        // initialization work finish before Init.
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, list -> { });
        shadowOf(Looper.getMainLooper()).idle();
        CyreLioTracker.Init();
        EventTracker.sent.clear();
    }

    private JSONObject sent(int index) {
        return EventTracker.sent.get(index);
    }

    private static String timer(String op) {
        // Builds the single-key payload that onTrackTimer reads the operation from.
        return "{\"" + ParamKeys.TIMER_ID_KEY + "\":\"" + op + "\"}";
    }

    @Test
    public void initTakesConfigAndTrackerIdBecomesAppKey() {
        // The app id and media source come from the config read during Init.
        assertEquals("cyrelio-demo-app", TrackingSetup.appId);
        assertEquals("google_play", TrackingSetup.mediaSource);
        // The tracker id handed back is the same string DeviceInfo reports as the app key.
        EventTracker.getTrackerId(id -> assertEquals(id, DeviceInfo.getAppKey()));
        assertFalse(DeviceInfo.getAppKey().isEmpty());
    }

    @Test
    public void busActionsReachTheTracker() throws Exception {
        // Public properties are merged into later track events only: tier appears with win and
        // opened, but not in the user_* events.
        DSNJniService.onUserProperty("userPublic", "{\"tier\":\"gold\"}");
        // The type key routes the call to a track event and does not itself appear in the sent
        // properties.
        DSNJniService.onTrack("win", "{\"" + ParamKeys.TRACK_TYPE_KEY + "\":2,\"coins\":3}");
        DSNJniService.onUserProperty("userSet", "{\"a\":1}");
        DSNJniService.onUserProperty("userSetOnce", "{\"b\":2}");
        DSNJniService.onUserProperty("userAdd", "{\"c\":3}");
        DSNBundle bundle = DSNBundle.obtainBundle();
        bundle.putInt("d", 4);
        // The four bus actions are keyed by opaque strings; in order they yield the last four
        // expected events, each carrying the bundle's d:4.
        SdkManager.getEventBus().sendWithArgs2(EventTrack.CyreLio, "85f8f2e87c8593e9ed39ec3a4f45a67a", "opened", bundle);
        SdkManager.getEventBus().sendWithArg(EventTrack.CyreLio, "74698ec77901ab478bad64b9b1914569", bundle);
        SdkManager.getEventBus().sendWithArg(EventTrack.CyreLio, "314c870dc6ed961c91a2beff454786ee", bundle);
        SdkManager.getEventBus().sendWithArg(EventTrack.CyreLio, "c7a63d9548dbbde6940458a6a3e2d67e", bundle);

        // Each line is type, name and properties; user-property events carry no name, so opt gives
        // null, which prints as "null".
        String[] expected = {
                "track win {\"tier\":\"gold\",\"coins\":3}",
                "user_set null {\"a\":1}",
                "user_set_once null {\"b\":2}",
                "user_add null {\"c\":3}",
                "track opened {\"tier\":\"gold\",\"d\":4}",
                "user_set null {\"d\":4}",
                "user_set_once null {\"d\":4}",
                "user_add null {\"d\":4}"};
        assertEquals(expected.length, EventTracker.sent.size());
        for (int i = 0; i < expected.length; i++) {
            JSONObject e = sent(i);
            assertEquals(expected[i], e.getString("type") + " " + e.opt("name") + " " + e.getJSONObject("properties"));
        }
    }

    @Test
    public void timersTrackRunningTime() throws Exception {
        // Runs 2 s, is paused for 5 s, then runs 1 s: the reported duration is 3.0 seconds, with
        // the paused time left out.
        DSNJniService.onTrackTimer("round", timer("trackTimerStart"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        DSNJniService.onTrackTimer("round", timer("trackTimerPause"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        DSNJniService.onTrackTimer("round", timer("trackTimerResume"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        DSNJniService.onTrackTimer("round", timer("trackTimerEnd"));
        assertEquals(3.0, sent(0).getJSONObject("properties").getDouble("#duration"), 1e-9);
    }

    @Test
    public void storeOpeningIsLoggedAsMetric() {
        MetricsTracker.sent.clear();
        // Opening the store logs one metric row: the tag, the storeOpened event, and market_app at
        // index 3.
        DSNGooglePlayCoreMgr.getInstance().openMarket(activity, "com.example.game", "com.android.vending");
        Object[] metric = MetricsTracker.sent.get(0);
        assertEquals("dsn_google_play_core", metric[0]);
        assertEquals(ParamKeys.storeOpened, metric[1]);
        assertEquals("market_app", metric[3]);
    }
}
