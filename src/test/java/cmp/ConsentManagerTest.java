/*
 * Exercises ConsentManager against the UMP and Firebase classes of the test build. Each test sets
 * the ConsentInformation status, update delay or update error, starts requests through
 * ConsentManager.request, JniService.initSdk or the game's custom method, and moves the main
 * looper clock by hand. It then checks the codes passed to the callback, how many updates and
 * forms happened, the cmp_pop_status and cmp_pop_show events sent to Firebase, and the status
 * string the game reads back. setUp clears the manager and consent-info singletons, so no state
 * carries across tests.
 */
package cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.analytics.ParamKeys;
import app.util.PrefsStore;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.jni.DSNJniService;
import com.evvevel.service.JniService;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics.ConsentType;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import firebase.tracking.FirebaseEventTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    /**
     * The custom-method key the game uses to reach the consent module; used as given.
     */
    private static final String CONSENT = "78484fb228e9102c4745976af6772216";
    /**
     * Callback codes in the order they arrive.
     */
    private final List<Integer> codes = new ArrayList<>();
    private ConsentManager manager;
    private ConsentInformation info;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(BaseAppActivity.class).setup();
        // Both singletons are static. Clearing them gives each test a new manager and new consent
        // info.
        for (Field f : new Field[] {ConsentManager.class.getDeclaredField("instance"),
                UserMessagingPlatform.class.getDeclaredField("consentInformation")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        // The static form counter also carries across tests, so it is zeroed here.
        UserMessagingPlatform.formsShown = 0;
        manager = ConsentManager.getInstance();
        info = UserMessagingPlatform.getConsentInformation(null);
    }

    private static void idleMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The stored results go to Firebase as soon as a check ends, and the store is cleared. */
    private static String sent(String event, String field) {
        List<android.util.Pair<String, android.os.Bundle>> events =
                FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events;
        // Scans from the newest event back, so the latest value of a repeated event wins. Returns
        // null when the event never fired.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).first.equals(event)) {
                return events.get(i).second.getString(field);
            }
        }
        return null;
    }

    private static String statusToGame() {
        return DSNJniService.customMethodByString(CONSENT, "consentStatus");
    }

    @Test
    public void requiredConsentShowsTheFormAndTheGameSeesObtained() {
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, list -> { });
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.consent.clear();
        // Status 2 is UMP's REQUIRED. Before any request the game still reads "0".
        info.setConsentStatus(2);
        assertEquals("0", statusToGame());
        ConsentManager.request(0, (code, msg) -> codes.add(code));
        idleMs(0);
        // The callback fires twice: 0 first, then 3 once the form is answered.
        assertEquals(List.of(0, 3), codes);
        assertEquals(1, UserMessagingPlatform.formsShown);
        assertEquals("obtained", sent("cmp_pop_status", "action"));
        assertEquals("show_success", sent("cmp_pop_show", "result"));
        // The first full flow is stored as first_flow; a later request records next_flow.
        assertEquals("first_flow", PrefsStore.getString(ParamKeys.cmpFlow));
        assertEquals("Obtained", statusToGame());
        assertTrue(manager.isConsentGiven() && manager.hasConsent());
        // The form's answer reaches Firebase's consent mode.
        assertEquals(ConsentStatus.GRANTED, analytics.consent.get(ConsentType.AD_PERSONALIZATION));

        // Already authorized: answered at once, no second update.
        ConsentManager.request(0, (code, msg) -> codes.add(code));
        // The second request is answered with 0 alone, and the update count stays at 1.
        assertEquals(List.of(0, 3, 0), codes);
        assertEquals(1, info.getUpdateCount());
        assertEquals("next_flow", PrefsStore.getString(ParamKeys.cmpFlow));
    }

    @Test
    public void anUnknownStatusIsNotObtainedForTheGame() {
        // The flow asks no more, but nothing was given.
        info.setConsentStatus(0);
        // Status 0 is UMP's UNKNOWN. Here initSdk starts the consent flow.
        JniService.initSdk(1);
        idleMs(0);
        assertTrue(manager.isConsentGiven());
        assertEquals("0", statusToGame());
    }

    @Test
    public void aRequiredConsentWhoseFormFailedIsNotObtainedForTheGame() {
        info.setConsentStatus(2);
        // Finishing the activity first leaves the form nothing to show on, so showing fails.
        SdkManager.getCore().getActivity().finish();
        JniService.initSdk(1);
        idleMs(0);
        assertEquals(0, UserMessagingPlatform.formsShown);
        assertEquals("show_fail", sent("cmp_pop_show", "result"));
        assertTrue(manager.isConsentGiven());
        assertEquals("0", statusToGame());
    }

    @Test
    public void notRequiredAllowsAdsWithoutFormOrAuthorization() {
        // Status 1 is UMP's NOT_REQUIRED.
        info.setConsentStatus(1);
        ConsentManager.request(0, (code, msg) -> codes.add(code));
        idleMs(0);
        assertEquals(List.of(0, 3), codes);
        assertEquals(0, UserMessagingPlatform.formsShown);
        assertEquals("not_request", sent("cmp_pop_show", "result"));
        assertEquals("not_required", sent("cmp_pop_status", "action"));
        assertTrue(manager.isConsentGiven());
        // Consent counts as given for ads, but no consent is held.
        assertFalse(manager.hasConsent());
        assertEquals("0", statusToGame());
    }

    @Test
    public void slowUpdateTimesOutAtFiveSecondsAndTheLateAnswerShowsNoForm() {
        info.setConsentStatus(2);
        // The update answers only after 8 s. The request gives up at exactly 5 s with code 1 and
        // time_out, and when the late answer comes at 8 s it shows no form and adds no code.
        info.setUpdateDelay(8_000);
        ConsentManager.request(0, (code, msg) -> codes.add(code));
        idleMs(4_999);
        assertEquals(List.of(), codes);
        idleMs(1);
        assertEquals(List.of(1), codes);
        assertEquals("time_out", sent("cmp_pop_show", "result"));
        idleMs(5_000);
        assertEquals(List.of(1), codes);
        assertEquals(0, UserMessagingPlatform.formsShown);
        // The info is loaded now, so the next request shows the form without another update.
        info.setUpdateDelay(0);
        ConsentManager.request(1, (code, msg) -> codes.add(code));
        idleMs(0);
        assertEquals(1, UserMessagingPlatform.formsShown);
        assertEquals(List.of(1, 3), codes);
        assertEquals(1, info.getUpdateCount());
    }

    @Test
    public void failedUpdatesFromTheGameRetryAt62And64And68Seconds() {
        // Every update fails with this error until it is cleared.
        info.setUpdateError(new FormError(2, "offline"));
        DSNJniService.customMethod(CONSENT, "request");
        idleMs(0);
        assertEquals(1, info.getUpdateCount());
        assertEquals("update_fail", sent("cmp_pop_show", "result"));
        // Gaps between updates are 62 s after the first, then 64 s, then 68 s. Each pass checks
        // that a retry is not a millisecond early and is not late.
        long[] delays = {62_000, 64_000, 68_000};
        for (int i = 0; i < delays.length; i++) {
            idleMs(delays[i] - 1);
            assertEquals(i + 1, info.getUpdateCount());
            idleMs(1);
            assertEquals(i + 2, info.getUpdateCount());
        }
        // After the third retry no other follows, even over ten more minutes: four updates in all.
        idleMs(600_000);
        assertEquals(4, info.getUpdateCount());
    }

    @Test
    public void aRequestWhileARetryIsPendingIsAnsweredByTheRetry() {
        info.setConsentStatus(2);
        info.setUpdateError(new FormError(2, "offline"));
        // The first request fails, gets 1, and leaves a retry scheduled. The second request, made
        // while the retry waits, gets 0 at once (10), and gets its final 3 (13) from the retry 62
        // s later, which also shows the only form.
        ConsentManager.request(1, (code, msg) -> codes.add(code));
        idleMs(0);
        info.setUpdateError(null);
        ConsentManager.request(0, (code, msg) -> codes.add(10 + code));
        idleMs(62_000);
        assertEquals(List.of(1, 10, 13), codes);
        assertEquals(1, UserMessagingPlatform.formsShown);
    }

    @Test
    public void resetFromTheGameClearsConsentAndRefreshesQuietlyAfterAMinute() {
        info.setConsentStatus(2);
        // A null callback is accepted.
        ConsentManager.request(0, null);
        idleMs(5_000);
        assertEquals("Obtained", statusToGame());

        DSNJniService.customMethod(CONSENT, "reset");
        // Reset clears the given consent, the game's status and the info's status at once.
        assertFalse(manager.isConsentGiven());
        assertEquals("0", statusToGame());
        assertEquals(0, info.getConsentStatus());
        // The quiet refresh runs exactly 60 s after the reset, brings status 2 back and shows no
        // new form.
        idleMs(59_999);
        assertEquals(1, info.getUpdateCount());
        idleMs(1);
        assertEquals(2, info.getUpdateCount());
        assertEquals(2, info.getConsentStatus());
        assertEquals(1, UserMessagingPlatform.formsShown);
    }
}
