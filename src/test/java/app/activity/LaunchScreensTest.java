/*
 * Drives the launch delegate's screens on a Robolectric BaseAppActivity: splash, loading view,
 * debug view, notice and dialog-ad prompts, the start-up ad, and the picker, permission and
 * vibration paths. Every test runs against the process-wide SdkManager objects, so setup stashes
 * foreign adapters, clears cached modules by reflection and registers a stub remote config, and
 * teardown puts all of it back. Posted main-thread work runs only when a test calls idle or
 * idleFor, and idleFor advances the fake clock to reach delayed messages such as 1003 and 1004.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import app.analytics.ParamKeys;
import app.res.AdResIds;
import app.util.PrefsStore;

import com.evvevel.ad.base.DSNAdBase;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.base.BaseAppActivity;
import com.evvevel.common.R;
import com.evvevel.service.JniService;
import com.evvevel.util.debug.DSNDebug;
import com.evvevel.view.debug.DSNDebugView;
import com.evvevel.view.debug.DSNDraggableLogView;
import com.unity3d.player.UnityPlayer;

import firebase.tracking.FirebaseEventTracker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdk.SdkManager;

/** The launch screens over the launcher activity, driven as the core and the game drive them. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    /** The ad module as the ad manager reaches it: it accepts when told to and records the rest. */
    static class Ads extends DSNAdBase {
        /**
         * Every call other than the accept check is recorded as a string, so tests can compare the
         * exact order of show and inspector calls.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Set false to make checkConfigAd refuse, which exercises the path where the splash comes
         * down on its own.
         */
        boolean accept = true;

        @Override public boolean checkConfigAd(DSNAdParam p) { return accept; }
        /**
         * Records type and place id, giving "show 14 splash_start" for the start-up ad.
         */
        @Override public void showConfigAd(DSNAdParam p) { calls.add("show " + p.mType + " " + p.mCpPlaceId); }
        @Override public void showAdInspector() { calls.add("inspector"); }
    }

    /** The remote config as the registered Firebase tracker serves it. */
    static class Remote extends FirebaseEventTracker {
        final Map<String, String> values = new HashMap<>();

        /**
         * A missing key reads as an empty string, and through getDouble as 0, so a test only fills
         * the keys it cares about.
         */
        @Override public String getString(String key) { return values.getOrDefault(key, ""); }
        /**
         * A stored value that is not a number throws NumberFormatException here.
         */
        @Override public double getDouble(String key) { return Double.parseDouble(values.getOrDefault(key, "0")); }
    }

    private final Ads ads = new Ads();
    private final Remote remote = new Remote();
    /**
     * Holds the adapters other tests registered while these tests run with a registry of their
     * own.
     */
    private final Map<Object, Object> others = new HashMap<>();
    private ActivityController<BaseAppActivity> controller;
    private BaseAppActivity activity;
    private MainLaunchActivity core;

    /** Other tests' adapters are put aside and come back afterwards, with what launches added. */
    @Before
    public void launch() throws Exception {
        UnityPlayer.messages.clear();
        // Copied before clearing so tidy can restore them afterwards.
        others.putAll(SdkManager.getAdapterManager().getAdapters());
        SdkManager.getAdapterManager().getAdapters().clear();
        // Runs before the activity is built, so it starts with no ad module or Firebase adapter
        // cached from an earlier test.
        resetShared();
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
        // Registered after setup, so only lookups made after this line find the stub remote
        // config.
        SdkManager.getAdapterManager().addAdapters("dsn_firebase", remote);
        // Makes isConsentNeeded false, so consent never holds back full-screen ads in these tests.
        PrefsStore.putString(ParamKeys.cmpConsentStatus, "not_required");
        // Runs whatever the launch posted to the main looper before a test begins.
        idle();
    }

    @After
    public void tidy() throws Exception {
        Map<Object, Object> adapters = SdkManager.getAdapterManager().getAdapters();
        // Only this class's own registrations are removed before the saved ones come back.
        adapters.remove("dsn_ad");
        adapters.remove("dsn_firebase");
        adapters.putAll(others);
        resetShared();
        DSNDebug.SetDebug(false);
        // Without this, later showToast calls would keep writing into this test's log view instead
        // of showing toasts.
        SdkManager.setLogView(null);
    }

    private void resetShared() throws Exception {
        // Reflection is used because the managers expose no reset; setting null drops any module a
        // previous test left in them.
        clear(SdkManager.getAdManager(), "mAdBase");
        clear(SdkManager.getAdapterManager(), "firebaseAdapter");
        // Re-read every time, though it is always the same static object, whose fields outlive
        // each activity and so must be reset by hand.
        core = SdkManager.getCore();
        core.loadingView = null;
        core.debugView = null;
        core.clickPending = false;
        core.setAdRemoved(false);
    }

    @Test
    public void splashKeepsItsPlaceholderAndGoesDownByDelayAndHideLogo() {
        ImageView splash = activity.findViewById(AdResIds.imageView);
        assertEquals(View.GONE, splash.getVisibility());
        core.showSplashImageAsync();
        idle();
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(R.drawable.dsn_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());

        // A 500 ms delay: the splash is still visible after 400 ms and gone after the next 100.
        core.onAdDelay(500);
        idleFor(400);
        assertEquals(View.VISIBLE, splash.getVisibility());
        idleFor(100);
        assertEquals(View.GONE, splash.getVisibility());
        // With the splash already down, a second delay queues no message 1003.
        core.onAdDelay(500);
        assertFalse(SdkManager.getHandler().hasMessages(1003));

        // Even a splash forced visible comes down when the game calls hideLogo.
        core.setSplashVisible(true);
        JniService.hideLogo();
        idle();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void loadingViewIsInflatedOnceAndShownAgain() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        int before = content.getChildCount();
        core.showLoadingViewAsync();
        idle();
        View loading = core.loadingView;
        assertSame(content, loading.getParent());
        assertEquals(View.VISIBLE, loading.getVisibility());
        core.hideLoadingViewAsync();
        idle();
        assertEquals(View.GONE, loading.getVisibility());
        core.showLoadingViewAsync();
        idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Exactly one child was added across two shows, so the second show reused the view
        // inflated the first time.
        assertEquals(before + 1, content.getChildCount());
    }

    @Test
    public void debugButtonOpensTheDebugViewLogLinesReachItAndInspectorReachesTheAds() {
        SdkManager.getAdapterManager().addAdapters("dsn_ad", ads);
        core.setDebugMode(true);
        Button button = activity.findViewById(AdResIds.showDebugView);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        DSNDebugView debugView = activity.findViewById(AdResIds.debug_view);
        // The debug text lists the registered adapters, which is why dsn_ad was registered first.
        assertTrue(debugView.isShown() && debugView.getText().toString().contains("dsn_ad"));

        // The parts are joined and prefixed with the tag: "dsn_common" with "level " and "3" gives
        // the line "dsn_common: level 3".
        DSNDebug.LogToast("dsn_common", "level ", "3");
        idle();
        DSNDraggableLogView log = activity.findViewById(AdResIds.dsn_draggable_log_view);
        assertEquals("dsn_common: level 3\n", log.getText().toString());

        ViewGroup debugScreen = (ViewGroup) debugView.getParent();
        // The debug screen's second child opens the ad inspector and also hides the debug button.
        debugScreen.getChildAt(1).performClick();
        assertEquals(List.of("inspector"), ads.calls);
        assertEquals(View.GONE, button.getVisibility());
        // Tapping the debug text closes the whole debug screen.
        debugView.performClick();
        assertEquals(View.GONE, debugScreen.getVisibility());
    }

    @Test
    public void noticeDialogShowsTheRemoteNoticeAndConfirmOpensItsUrl() {
        remote.values.put(ParamKeys.noticeConfig, notice("https://example.com/news"));
        core.scheduleNoticeDialog();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("News", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 2 is out", shadowOf(dialog).getMessage().toString());
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Confirm dismisses the dialog and starts an activity whose data is the notice's url.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Uri.parse("https://example.com/news"), shadowOf(activity).getNextStartedActivity().getData());

        // An empty url still shows the notice, but confirm then starts nothing.
        remote.values.put(ParamKeys.noticeConfig, notice(""));
        core.scheduleNoticeDialog();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clears the recorded dialogs so the null check below proves no new dialog was made.
        ShadowAlertDialog.reset();
        // Truncated JSON: no dialog appears, and an error goes to the dsn_common log.
        remote.values.put(ParamKeys.noticeConfig, "{\"title\":");
        core.scheduleNoticeDialog();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowLog.getLogsForTag("dsn_common").stream().anyMatch(l -> l.type == Log.ERROR));
    }

    @Test
    public void dialogAdConfirmOpensTheBrowserUntilTheUserComesBack() {
        // The first URL is the one confirm opens; the second is not the one the started activity
        // carries.
        core.showDialogOrOpenUrl("https://example.com/sale", "https://example.com/click");
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Uri.parse("https://example.com/sale"), shadowOf(activity).getNextStartedActivity().getData());
        assertNull(core.adDialog);
        // clickPending stays set while the user is away in the browser; one pause and resume of
        // the activity clears it.
        assertTrue(core.clickPending);
        controller.pause().resume();
        assertFalse(core.clickPending);
    }

    @Test
    public void startUpAdWaitsForTheRemoteDelayThenGoesOutAsMessage1004() {
        SdkManager.getAdapterManager().addAdapters("dsn_ad", ads);
        // A delay of 2.5 seconds: 2400 stays under it and shows nothing even a second later, while
        // 2500 meets it.
        remote.values.put(ParamKeys.adPresentDelay, "2.5");
        core.tryShowAd(2400);
        idleFor(1000);
        assertTrue(ads.calls.isEmpty());

        // The splash goes up at once, and the ad waits in the handler as message 1004, delivered
        // within 800 ms.
        core.tryShowAd(2500);
        idle();
        assertEquals(View.VISIBLE, core.splashImage.getVisibility());
        assertTrue(SdkManager.getHandler().hasMessages(1004));
        idleFor(800);
        assertEquals(List.of("show 14 splash_start"), ads.calls);
        assertEquals(View.VISIBLE, core.splashImage.getVisibility());

        // refused by the ads: the splash comes down half a second later
        ads.accept = false;
        core.tryShowAd(2500);
        // With the ad refused, the splash is down within 1300 ms.
        idleFor(1300);
        assertEquals(View.GONE, core.splashImage.getVisibility());

        // a click to the browser holds the next request back
        core.clickPending = true;
        core.tryShowAd(2500);
        assertFalse(SdkManager.getHandler().hasMessages(1004));
    }

    @Test
    public void pickAndPermissionResultsReachTheirCallbacksAndVibrationAsksFirst() {
        ShadowActivity shadow = shadowOf(activity);
        List<Object> results = new ArrayList<>();
        SdkManager.getPicker().pickImage(results::add);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(pick, BaseAppActivity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals(List.of(Uri.parse("content://media/7")), results);

        // The grant comes back as a map from permission to boolean, the second entry in results,
        // and is also sent to the game as a PERMISSIONS_FINISH call carrying the same map as JSON.
        SdkManager.getPermissionManager().requestPermission(Manifest.permission.CAMERA, results::add);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Map.of(Manifest.permission.CAMERA, true), results.get(1));
        assertEquals("DSNSdkManager." + ParamKeys.PERMISSIONS_FINISH + "({\"" + Manifest.permission.CAMERA + "\":true})",
                UnityPlayer.messages.get(UnityPlayer.messages.size() - 1));

        Vibrator vibrator = (Vibrator) activity.getSystemService(Vibrator.class);
        // Without VIBRATE granted, the first call asks for it and does not vibrate; after the
        // grant, a 40 ms vibration reaches the vibrator.
        JniService.vibrate(40);
        assertEquals(Manifest.permission.VIBRATE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(shadowOf(vibrator).isVibrating());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.VIBRATE);
        JniService.vibrate(40);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    private static String notice(String url) {
        // The url is placed into the JSON unescaped, so it must hold no quote or backslash; the
        // confirm and cancel labels sit under their ParamKeys names.
        return "{\"url\":\"" + url + "\",\"title\":\"News\",\"content\":\"Version 2 is out\",\""
                + ParamKeys.confirmText + "\":\"Update\",\"" + ParamKeys.cancelText + "\":\"Later\"}";
    }

    private static void clear(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's exact runtime class, not
        // inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        // Moves the fake clock forward and runs delayed messages as they fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
