/*
 * Launches BaseAppActivity under Robolectric with two recording adapters registered, then checks
 * what reaches those adapters, the event bus and UnityPlayer.messages. Every test starts through
 * launch(), which runs the activity to resumed and advances the main looper so timed startup work
 * has already run. The adapter manager, event bus and Unity message list are static, so setUp and
 * tearDown reset the parts each test asserts on. listen() turns bus traffic into plain strings in
 * arrival order, and the tests compare those strings with whole-list equality.
 */
package com.evvevel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evvevel.adapter.SdkAdapter;
import com.evvevel.jni.DSNJniService;
import com.evvevel.service.JniService;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import notification.EventTrack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sdk.SdkManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** An adapter that records what the core forwards to it. */
    static class Recorder extends SdkAdapter {
        /**
         * Holds tags from launch onward, so a test that checks exact order clears it first.
         */
        final List<String> calls = new ArrayList<>();

        @Override protected void initActivity() { calls.add("initActivity"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onNewIntent(Intent intent) { calls.add("intent " + intent.getData()); }
        @Override public void handlePushData(boolean onCreate) { calls.add("push " + onCreate); }
    }

    /**
     * The same recorder class is registered under two keys, so each test can see which adapter the
     * core forwarded a call to.
     */
    private final Recorder fcm = new Recorder();
    private final Recorder pay = new Recorder();
    private ActivityController<BaseAppActivity> controller;
    /**
     * Filled by listen() callbacks, and cleared between sends so that each assertion covers
     * exactly one send.
     */
    private final List<String> bus = new ArrayList<>();

    @Before
    public void setUp() {
        // The list is static, so without this clear a contains check could match a message left by
        // an earlier test.
        UnityPlayer.messages.clear();
        // Registered before launch() so that the adapter setup during startup includes them, which
        // is why fcm records initActivity.
        SdkManager.getAdapterManager().addAdapters("dsn_fcm", fcm);
        SdkManager.getAdapterManager().addAdapters("dsn_dukpay_pay", pay);
    }

    @After
    public void tearDown() {
        // Removes the recorders directly from the shared map; otherwise they would stay registered
        // for later tests.
        SdkManager.getAdapterManager().getAdapters().remove("dsn_fcm");
        SdkManager.getAdapterManager().getAdapters().remove("dsn_dukpay_pay");
    }

    private BaseAppActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // for the lifecycle steps the tests drive later.
        controller = Robolectric.buildActivity(BaseAppActivity.class, intent).setup();
        // Runs every main-looper task due within four seconds, so delayed startup work has
        // finished before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return controller.get();
    }

    private void listen(EventTrack track) {
        // Each event adds, for example, "GameAnalytics level_up": the track name, then the event's
        // string.
        SdkManager.getEventBus().register(track, e -> bus.add(track + " " + e.getString()), true);
    }

    @Test
    public void launchLoadsConfigAttachesCoreAndRunsTheTimedMessages() {
        // The extra "google.message_id" is what the assertion on "push true" relies on:
        // handlePushData is called with onCreate true during launch.
        BaseAppActivity activity = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("dsn://open/level?param=7"))
                .putExtra("google.message_id", "m1"));
        assertTrue(SdkManager.getConfig().loaded);
        assertSame(activity, SdkManager.getCore().getActivity());
        assertTrue(SdkManager.getAdapterManager().isInitialized());
        assertTrue(fcm.calls.contains("initActivity"));
        assertTrue(fcm.calls.contains("push true"));
    }

    @Test
    public void lifecycleIntentsAndResultsReachTheAdapters() {
        BaseAppActivity activity = launch(new Intent());
        // Drops the launch-time tags, so the equality check below sees only the pause, resume and
        // new-intent steps, in that order.
        fcm.calls.clear();
        controller.pause().resume();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("dsn://gift")));
        // A result code of -1 is Activity.RESULT_OK; the assertion checks that this result reaches
        // the pay recorder.
        shadowOf(activity).callOnActivityResult(99007, -1, null);
        assertEquals(List.of("pause", "resume", "intent dsn://gift"), fcm.calls);
        assertTrue(pay.calls.contains("result 99007"));
    }

    @Test
    public void trackTypesRouteToTheirTracks() throws Exception {
        launch(new Intent());
        for (EventTrack t : new EventTrack[]{EventTrack.GameAnalytics, EventTrack.ShuShuEvent,
                EventTrack.TalkingData, EventTrack.BytePlusEvent, EventTrack.OppoTrackMgr}) {
            listen(t);
        }
        // All five tracks are listening. Track type 2 reaches GameAnalytics, OppoTrackMgr and
        // ShuShuEvent, in that order, and equality also proves the other two stayed silent.
        DSNJniService.onTrack("level_up", "{\"" + app.analytics.ParamKeys.TRACK_TYPE_KEY + "\":2,\"level\":3}");
        assertEquals(List.of("GameAnalytics level_up", "OppoTrackMgr level_up", "ShuShuEvent level_up"), bus);
        bus.clear();
        // Track type 6 reaches only GameAnalytics, then BytePlusEvent.
        DSNJniService.onTrack("shop", "{\"" + app.analytics.ParamKeys.TRACK_TYPE_KEY + "\":6}");
        assertEquals(List.of("GameAnalytics shop", "BytePlusEvent shop"), bus);
        bus.clear();
        // A timer event goes only to ShuShuEvent, and its payload is the timer id "t1" rather than
        // the event name "quest".
        DSNJniService.onTrackTimer("quest", "{\"" + app.analytics.ParamKeys.TIMER_ID_KEY + "\":\"t1\"}");
        assertEquals(List.of("ShuShuEvent t1"), bus);
    }

    @Test
    public void customMethodsReachTheBusAndAnswerQueries() {
        launch(new Intent());
        listen(EventTrack.LocalNotification);
        // A plain string payload reaches the LocalNotification listener unchanged. The call with
        // malformed JSON on the next line adds no bus entry and throws nothing out of
        // customMethod.
        DSNJniService.customMethod("19429532c6227579e6dc5aa2b2d1e279", "daily");
        DSNJniService.customMethod("31500e7a771567bec21a501456185e4b", "{not json");
        assertEquals(List.of("LocalNotification daily"), bus);
        // Whatever handleForResult returns comes back as the string result of
        // customMethodByString.
        SdkManager.getEventBus().subscribe(EventTrack.GPGames, new notification.ResultEventListener() {
            @Override public Object handleForResult(com.evvevel.event.DSNEvent info) { return "answer:" + info.mEventAction; }
            @Override public void onEvent(com.evvevel.event.DSNEvent info) { }
        });
        assertEquals("answer:GPGames", DSNJniService.customMethodByString("9dd28557905fdc2c8c9d6ae480ae2f7f", "GPGames"));
        assertEquals("https://example.com/privacy", DSNJniService.customMethodByString("29db28e31973804143491623dba977ce", ""));
        // A permission query answers "false" for a permission the test app has not been granted,
        // and answers "" when the argument is empty.
        assertEquals("false", DSNJniService.customMethodByString("4f514c72fd699acd3873c484e7c8f6e8", "{\"permission\":\"android.permission.CAMERA\"}"));
        assertEquals("", DSNJniService.customMethodByString("4f514c72fd699acd3873c484e7c8f6e8", ""));
        assertEquals("com.evvevel.common", DSNJniService.packageName());
        assertFalse(DSNJniService.IsPad());
    }

    @Test
    public void gameHearsPaymentsAndTheReturnToForeground() {
        // The pay recorder is removed before launch, so this test runs without it.
        SdkManager.getAdapterManager().getAdapters().remove("dsn_dukpay_pay");
        // The process lifecycle starts from its manifest provider, which Robolectric leaves to the test.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.evvevel.common.androidx-startup");
        launch(new Intent());
        JniService.initSdk(1);
        // The JSON is forwarded to Unity unchanged, as DSNSdkManager.<PAY_DATA key>(json).
        JniService.PaymentReturnData("{\"mPayId\":1}");
        assertTrue(UnityPlayer.messages.contains("DSNSdkManager." + app.analytics.ParamKeys.PAY_DATA + "({\"mPayId\":1})"));
        // The return from a page the SDK opened stays quiet; a later trip to the background does not.
        SdkManager.getCore().showDialogOrOpenUrl("https://example.com/sale", "https://example.com/click");
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        String enterForeground = "DSNSdkManager." + app.analytics.ParamKeys.ENTER_FOREGROUND + "()";
        // In the first round the return must not send enterForeground; in the second round it
        // must.
        for (boolean heard : new boolean[] {false, true}) {
            controller.pause().stop();
            // The two-second wait lets the process lifecycle's delayed background report fire
            // before the activity comes back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            controller.start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            // Printing the whole message list on failure shows what was sent instead.
            assertEquals(UnityPlayer.messages.toString(), heard, UnityPlayer.messages.contains(enterForeground));
        }
    }

    @Test
    public void debugIsOffWithoutItsPropertyAndTheGameSwitchesItWithItsButton() {
        BaseAppActivity activity = launch(new Intent());
        // No debug property is set in the test environment, so logcat debugging starts off.
        assertFalse(com.evvevel.util.debug.DSNDebug.IsLogcat());
        android.view.View button = activity.findViewById(app.res.AdResIds.showDebugView);
        // The same method id with "true" or "false" only changes the button's visibility; the
        // IsDebug check at the end shows that debug mode itself stays off.
        DSNJniService.customMethod("72750b89e1225df8a44885be684407f4", "true");
        assertEquals(android.view.View.VISIBLE, button.getVisibility());
        DSNJniService.customMethod("72750b89e1225df8a44885be684407f4", "false");
        assertEquals(android.view.View.GONE, button.getVisibility());
        assertFalse(com.evvevel.util.debug.DSNDebug.IsDebug());
    }

    @Test
    public void jniServiceAnswersAndReachesTheAdPlugin() {
        SdkManager.getAdapterManager().getAdapters().remove("dsn_dukpay_pay");
        launch(new Intent());
        DSNJniService.InitSdk(1);
        // Ten seconds covers the delayed work that InitSdk schedules before the ad calls below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        DSNJniService.UnitySendMessage("Game", "OnHello", "hi");
        // A forwarded message is recorded as object.method(argument).
        assertTrue(UnityPlayer.messages.contains("Game.OnHello(hi)"));
        assertEquals("google_play", JniService.getChannel());
        assertEquals(10, JniService.getVersionCode());
        assertTrue(JniService.checkAd(3, "level_end"));
        // After the one-second idle, the reward message must name both the reward key and the
        // placement "level_end".
        JniService.showAd(3, "level_end", 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(UnityPlayer.messages.toString(), UnityPlayer.messages.stream()
                .anyMatch(m -> m.contains(app.analytics.ParamKeys.VIDEO_AD_REWARD) && m.contains("level_end")));
        // Logging is turned on first, so the custom method's log line is written under the
        // dsn_common tag.
        com.evvevel.util.debug.DSNDebug.SetDebug(true);
        DSNJniService.customMethod("e2681c021723a0f6c6e559470f5e23bc", "hello");
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("dsn_common").stream()
                .anyMatch(l -> l.msg.contains("onCustomMethod hello")));
    }
}
