/*
 * Exercises the Play Core adapter under Robolectric: the chain of fallbacks for the store link,
 * the flexible and immediate update flows (driven through FakeAppUpdateManager), and the review
 * flow. setUp launches the activity, waits until the adapter is registered, then clears both the
 * adapter's updateManager and UpdateManager's static appUpdateManager by reflection, so each test
 * gets a fresh fake from getAppUpdateManager. Update and review work runs on
 * ExecutorHolder.executor. Tests therefore read its completed-task count before triggering work,
 * then call runTasks to wait for that background work and for the callbacks it posts to the main
 * looper.
 */
package com.evvevel.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import app.analytics.ParamKeys;
import app.util.concurrent.ExecutorHolder;

import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.jni.DSNJniService;
import com.evvevel.util.debug.DSNDebug;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import firebase.tracking.FirebaseEventTracker;

import notification.EventTrack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import sdk.SdkManager;
import update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class PlayCoreTest {
    /**
     * The method id that the tests send on the GooglePlayCore track to start an update check.
     */
    private static final String UPDATE = "d25151f1748d564d1bf0f9ad8918980b";
    private Activity activity;
    private DSNGooglePlayCoreMgr playCore;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // Play Core is loaded 1 s after launch and sets itself up with the other adapters at 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playCore = SdkManager.getAdapterManager().getAdapter("dsn_google_play_core");
        // Both cached managers are cleared, so state from an earlier test cannot carry over into
        // this one.
        playCore.updateManager = null;
        Field f = UpdateManager.class.getDeclaredField("appUpdateManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Lets the task runner finish what it was handed, then the main looper. */
    private static void runTasks(long completedBefore) throws InterruptedException {
        for (int i = 0; i < 300 && (ExecutorHolder.executor.getCompletedTaskCount() <= completedBefore
                || ExecutorHolder.executor.getActiveCount() > 0 || !ExecutorHolder.executor.getQueue().isEmpty()); i++) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void addViewHandler(String pkg, String scheme) {
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".View");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    private Intent openStore() {
        playCore.openPlayStore(activity);
        // getNextStartedActivity also consumes the intent, so each call returns only the launch
        // made by this openStore.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storeOpensInPlayElseAnyMarketElseTheBrowser() throws Exception {
        // With activity checking on, startActivity throws when nothing resolves, so the store code
        // must fall back the way it would on a device with no handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each step adds a more preferred handler. With only an https handler the web link is
        // used; adding any market handler gives an unpinned market link; adding the Play Store
        // package pins the intent to that package.
        addViewHandler("com.example.browser", "https");
        Intent browser = openStore();
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), browser.getDataString());

        addViewHandler("com.example.market", "market");
        Intent anyMarket = openStore();
        assertEquals("market://details?id=" + activity.getPackageName(), anyMarket.getDataString());
        assertNull(anyMarket.getPackage());

        addViewHandler("com.android.vending", "market");
        assertEquals("com.android.vending", openStore().getPackage());
    }

    @Test
    public void flexibleUpdateWhenAskedInstallsOnceDownloadedAndResultsReachTheManager() throws Exception {
        // Offers version code 11 as an available update.
        FakeAppUpdateManager fake = (FakeAppUpdateManager) UpdateManager.getAppUpdateManager(activity);
        fake.setUpdateAvailable(11);
        long done = ExecutorHolder.executor.getCompletedTaskCount();
        // A flexible request shows the fake's confirmation dialog and never the immediate flow.
        SdkManager.getEventCenter().sendWithArg(EventTrack.GooglePlayCore, UPDATE, ParamKeys.updateTypeFlexible);
        runTasks(done);
        assertTrue(fake.isConfirmationDialogVisible());
        assertFalse(fake.isImmediateFlowVisible());

        fake.userAcceptsUpdate();
        fake.downloadStarts();
        fake.downloadCompletes();
        // The install splash appearing after the download completes shows that the adapter called
        // completeUpdate once the download finished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fake.isInstallSplashScreenVisible());

        // A request code of UpdateManager.REQUEST_CODE with RESULT_CANCELED (0) must be logged
        // with that result.
        shadowOf(activity).callOnActivityResult(UpdateManager.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("dsn_google_play_core").stream()
                .anyMatch(l -> l.msg.contains("update flow ended with result " + Activity.RESULT_CANCELED)));
    }

    @Test
    public void immediateUpdateStartsWhenFirebaseStartsAndTheRemoteValueAsks() throws Exception {
        FakeAppUpdateManager fake = (FakeAppUpdateManager) UpdateManager.getAppUpdateManager(activity);
        fake.setUpdateAvailable(11);
        long done = ExecutorHolder.executor.getCompletedTaskCount();
        // Remote config's first pass posts the update check; no remote value, no update.
        FirebaseEventTracker.initialize(R.xml.remote_config_defaults, list -> { });
        shadowOf(Looper.getMainLooper()).idle();
        runTasks(done);
        assertFalse(fake.isImmediateFlowVisible());

        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        // The remote value is activated before each send, so the check reads it: "3" leaves the
        // immediate flow hidden, while "1" shows it.
        for (String value : new String[] {"3", "1"}) {
            remote.publish(Map.of(ParamKeys.appUpdateConfigKey, value));
            remote.activate();
            done = ExecutorHolder.executor.getCompletedTaskCount();
            SdkManager.getEventCenter().send(EventTrack.GooglePlayCore, UPDATE);
            runTasks(done);
            assertEquals(value.equals("1"), fake.isImmediateFlowVisible());
        }
        // Only the immediate path was triggered, so the flexible confirmation dialog never
        // appeared.
        assertFalse(fake.isConfirmationDialogVisible());
    }

    @Test
    public void reviewRequestFromTheGameRunsThePlayReviewFlow() throws Exception {
        // The log line is checked with debug switched on, and the finally block switches it off so
        // the static flag does not carry into later tests.
        DSNDebug.SetDebug(true);
        try {
            long done = ExecutorHolder.executor.getCompletedTaskCount();
            DSNJniService.customMethod("8556911d00c5e8c022d79ab0b34abb1a", "");
            runTasks(done);
            assertTrue(ShadowLog.getLogsForTag("dsn_google_play_core").stream()
                    .anyMatch(l -> l.msg.contains("review flow finished")));
        } finally {
            DSNDebug.SetDebug(false);
        }
    }
}
