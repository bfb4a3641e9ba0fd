/*
 * Runs the AppLovin MAX ad manager the way the game drives it, through DSNJniService and
 * JniService. Tests check what reaches the listener, the game's UnityPlayer messages, the
 * activity's ad containers and the Firebase ad events. Each test starts from a newly built
 * launcher with the manager and AppLovin singletons cleared and ad init marked not done. The
 * manager only starts through start() or initSdk(), so a test can make calls before it exists.
 * Entries built by remote() add per-place gates, and time moves by idling the main looper, with
 * real sleeps only where play time or init must pass.
 */
package com.evvevel.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.evvevel.ad.base.DSNAdInterface;
import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdRevenueData;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.base.BaseAppActivity;
import com.evvevel.jni.DSNJniService;
import com.evvevel.service.DSNPushMessageToUnity;
import com.evvevel.service.JniService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.analytics.ParamKeys;
import app.res.AdResIds;
import app.tracking.SingularTracker;
import app.util.PrefsStore;
import app.util.ViewUtils;
import callback.Callback;
import cmp.ConsentManager;
import sdk.SdkManager;

/**
 * The ad jobs from a fresh start of the launcher and the MAX manager with the config asset's
 * units and scenes, driven through the JNI calls as the game makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each listener callback as one string: "status|reward <status> <type> <place>", "impression
     * <type>" or "revenue <type> <network>". Tests look for exact entries.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private ActivityController<BaseAppActivity> controller;

    /**
     * Besides recording, the reward callback passes the info on to Unity; the reward test looks
     * for this in UnityPlayer.messages.
     */
    private final DSNAdListener listener = new DSNAdListener() {
        @Override
        public void onAdStatusListen(DSNAdInfo info) {
            events.add("status " + info.mStatus + " " + info.mType + " " + info.mPlaceId);
        }

        @Override
        public void onVideoAdReward(DSNAdInfo info) {
            events.add("reward " + info.mStatus + " " + info.mType + " " + info.mPlaceId);
            DSNPushMessageToUnity.OnVideoAdReward(info);
        }

        @Override
        public void onAdImpressionListen(DSNAdInfo info) {
            events.add("impression " + info.mType);
        }

        @Override
        public void onAdRevenueListen(DSNAdInfo info) {
            events.add("revenue " + info.mType + " " + info.mNetWorkId);
        }
    };

    /** A fresh launcher; the manager is started by start(), after what a test asks first. */
    @Before
    public void launch() throws Exception {
        UnityPlayer.messages.clear();
        // Clearing the singletons, the dsn_ad adapter, the ad base and the init flag undoes what
        // earlier tests left behind in the one process.
        setStatic(DSNApplovinMaxMgr.class, "instance");
        setStatic(AppLovinSdk.class, "instance");
        SdkManager.getAdapters().getAdapters().remove("dsn_ad");
        SdkManager.getAdManager().mAdBase = null;
        SdkManager.getSdkState().setAdInitDone(false);
        controller = Robolectric.buildActivity(BaseAppActivity.class).setup();
        activity = controller.get();
        // not_required keeps shows from waiting for consent; the consent test sets request
        // instead.
        PrefsStore.putString(ParamKeys.cmpConsentStatus, "not_required");
    }

    @After
    public void tidy() {
        // The early close on rewarded ads is static, so it is switched off after every test.
        MaxRewardedAd.setUserClosesEarly(false);
        // Adapters that a test added are removed so they do not reach the next test.
        SdkManager.getAdapters().getAdapters().remove("dsn_google_cmp");
        SdkManager.getAdapters().getAdapters().remove("dsn_singular");
    }

    private void start() {
        // Init can finish only after looper work, so start waits for the init flag and then drains
        // what is left.
        DSNApplovinMaxMgr.Init(listener);
        waitFor(() -> SdkManager.getSdkState().isAdInitDone());
        idle();
    }

    /** The game starts the SDK, and the ad SDK comes up. */
    private static void initSdk() {
        JniService.initSdk(1);
        waitFor(() -> SdkManager.getSdkState().isAdInitDone());
        idle();
    }

    /** The launcher again, with the values the remote config serves at launch. */
    private void relaunch(Map<String, String> served) {
        // Published before the activity is built, so the new launcher reads these values as it
        // starts.
        FirebaseRemoteConfig.getInstance().publish(served);
        activity = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        idle();
    }

    @Test
    public void startMakesConfiguredUnitsAndReplaysWhatCameBefore() {
        DSNJniService.OnLoadConfigAd("{\"mType\":5,\"mParamIdx\":1}");
        // The show comes before start, so the manager has to replay it once the units exist.
        DSNApplovinMaxMgr.getInstance().showAd(2, "home_banner");
        start();

        // The config asset yields ten units.
        assertEquals(10, DSNApplovinMaxMgr.getInstance().getAdMap().size());
        // Type 3, index 2: the second interstitial.
        DSNAdInterface secondInterstitial = DSNApplovinMaxMgr.getInstance().getAdObj(3, 2);
        assertTrue(secondInterstitial.mIsInit && secondInterstitial.mIsLoaded);
        // the native unit waits for a load or show, and the load came before the manager
        assertTrue(DSNApplovinMaxMgr.getInstance().getAdObj(5, 1).mIsLoaded);
        // Status 8 for type 2 at home_banner is what the replayed show reports.
        assertTrue(events.contains("status 8 2 home_banner"));
        assertEquals(View.VISIBLE, activity.findViewById(AdResIds.banner_ad_container).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(AdResIds.banner_ad_container1)).getChildCount());
    }

    @Test
    @Config(qualifiers = "land")
    public void bannersShowInTheirContainersAndClose() {
        start();
        // In landscape, the banner with a place goes to the landscape container, and the type 1
        // banner goes to the top container.
        DSNJniService.showAd(2, "home_banner");
        DSNJniService.showAd(1, "");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(AdResIds.ad_banner_landscape).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(AdResIds.ad_banner_landscape1)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(AdResIds.banner_ad_container_top).getVisibility());

        DSNJniService.closeAd(1);
        idle();
        assertEquals(View.GONE, activity.findViewById(AdResIds.banner_ad_container_top).getVisibility());
    }

    @Test
    public void interstitialAtItsSceneReportsRevenueAndReloads() {
        start();
        // A Singular tracker registered as an adapter records each ad revenue it is handed.
        List<String> tracked = new ArrayList<>();
        SdkManager.getAdapters().addAdapters("dsn_singular", new SingularTracker() {
            @Override
            public void trackAdRevenue(DSNAdRevenueData data) {
                tracked.add(data.adUnitId + " " + data.eventType + " " + data.networkName);
            }
        });
        String shopExit = "{\"mType\":3,\"mCpPlaceId\":\"shop_exit\"}";
        // CheckConfigAd is true only when the place may show now.
        assertTrue(DSNJniService.CheckConfigAd(shopExit));
        DSNJniService.ShowConfigAd(shopExit);
        idle();

        // One show gives an impression, AppLovin revenue and a reward callback with status 1.
        assertTrue(events.contains("impression 3"));
        assertTrue(events.contains("revenue 3 AppLovin"));
        assertTrue(events.contains("reward 1 3 shop_exit"));
        // shop_exit is scene index 2, the second interstitial unit
        assertEquals("[max-inter-2 AdRevenue AppLovin]", tracked.toString());
        // loading timing 0: the next ad is loaded after the close
        assertTrue(DSNJniService.CheckConfigAd(shopExit));
    }

    @Test
    public void rewardReachesListenerAndGameAndAClosedViewReportsClose() {
        start();
        DSNJniService.showAd(4, "double_coins");
        idle();
        assertTrue(events.contains("reward 1 4 double_coins"));
        assertTrue(UnityPlayer.messages.stream().anyMatch(m -> m.contains(ParamKeys.VIDEO_AD_REWARD)));

        // loading timing 1 reloaded on display, so the next view can start at once
        MaxRewardedAd.setUserClosesEarly(true);
        DSNJniService.showAd(4, "double_coins");
        idle();
        // Closed early, the same place reports status 15 instead of 1.
        assertTrue(events.contains("reward 15 4 double_coins"));
    }

    @Test
    public void nativeShowsAtThePlaceAndSizeRefreshesAfter30sAndNativeBannerInItsSlot() {
        initSdk();
        DSNJniService.OnLoadConfigAd("{\"mType\":5,\"mParamIdx\":1}");
        // Type 5 at shop_native, placed at x 40, y 60.
        DSNJniService.showAd(5, "shop_native", 40, 60);
        idleFor(100);
        ViewGroup container = activity.findViewById(AdResIds.native_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // The container is 260 dp wide, rounded to pixels.
        assertEquals(ViewUtils.dpToPxRounded(activity, 260), container.getLayoutParams().width);
        assertEquals(40f, container.getX(), 0.5f);
        assertEquals(60f, container.getY(), 0.5f);
        // the display asks for the next ad 30 s later
        idleFor(29_000);
        // No new request at 29 s, and exactly one at 30 s.
        assertEquals(0, adEvents("request", "shop_native").size());
        idleFor(1_000);
        assertEquals(1, adEvents("request", "shop_native").size());

        // Type 8 is the native banner, which has its own slot.
        DSNJniService.showAd(8, "");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(AdResIds.ad_native_banner).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(AdResIds.ad_native_banner1)).getChildCount());
    }

    @Test
    public void aNativeBannerLoadedAfterTheActivityEndsShowsItsOwnView() {
        initSdk();
        DSNJniService.showAd(8, "");
        idle();
        ViewGroup slot = activity.findViewById(AdResIds.ad_native_banner1);
        View first = slot.getChildAt(0);
        // Just short of the 30 s refresh.
        idleFor(29_999);
        // the refresh sends its load, and the activity ends before the ad comes back
        shadowOf(Looper.getMainLooper()).runOneTask();
        endActivity(() -> {
            idle();
            assertEquals(1, slot.getChildCount());
            // The slot holds one child, and it is not the first view: the ad that came back after
            // the activity ended was still shown there.
            assertTrue(slot.getChildAt(0) != first);
        });
    }

    @Test
    @Config(qualifiers = "square")
    public void aBannerWithoutItsOrientationsSlotEndsWithTheActivity() {
        // The square qualifier gives neither portrait nor landscape, so the banner has no slot for
        // its orientation.
        initSdk();
        // Passes when no dsn_common log message contains "activity onDestroy".
        endActivity(() -> assertFalse(ShadowLog.getLogsForTag("dsn_common").stream()
                .anyMatch(l -> String.valueOf(l.msg).contains("activity onDestroy"))));
    }

    /** Ends the activity, then puts back the adapters that the process registers only once. */
    private void endActivity(Runnable check) {
        // The map is copied before the activity ends. The finally puts it back even when the check
        // fails, so later tests still find those adapters.
        Map<?, ?> registered = new java.util.HashMap<>(SdkManager.getAdapters().getAdapters());
        controller.pause().stop().destroy();
        try {
            check.run();
        } finally {
            SdkManager.getAdapters().getAdapters().putAll(registered);
        }
    }

    @Test
    public void splashShowsThenLoadsTheNext() {
        start();
        String splash = "{\"mType\":7,\"mCpPlaceId\":\"splash_open\"}";
        // Splash type 7 can show and does show. It can show again at once, because the next one is
        // already loaded.
        assertTrue(DSNJniService.CheckConfigAd(splash));
        DSNJniService.ShowConfigAd(splash);
        idle();
        assertTrue(events.contains("impression 7"));
        assertTrue(DSNJniService.CheckConfigAd(splash));
    }

    @Test
    public void splashShowsAreCountedForTheirPlace() {
        // Total 1 at splash_gift: after one show the place is closed.
        relaunch(Map.of("splash_gift" + ParamKeys.adObjectSuffix, remote("splash_gift", 7, 1, 1, 0, 0)));
        initSdk();
        String gift = "{\"mType\":7,\"mCpPlaceId\":\"splash_gift\"}";
        assertTrue(DSNJniService.CheckConfigAd(gift));
        DSNJniService.ShowConfigAd(gift);
        idle();
        // One show_ready event at this place for the single show.
        assertEquals(1, adEvents("show_ready", "splash_gift").size());
        assertFalse(DSNJniService.CheckConfigAd(gift));
    }

    @Test
    public void loadTimesAreMeasuredFromEachUnitsLoad() {
        initSdk();
        List<Bundle> loaded = adEvents("loaded", null);
        // At least eight units report a load. Each duration is under 60, timed from that unit's
        // own load, not from a shared start.
        assertTrue(loaded.size() >= 8);
        for (Bundle event : loaded) {
            assertTrue(event.toString(), event.getDouble(ParamKeys.durationKey) < 60);
        }
    }

    @Test
    public void aLoadRightAfterInitSdkWaitsForTheUnits() {
        // The load comes before the units exist. It is held and carried out once init ends.
        JniService.initSdk(1);
        DSNJniService.OnLoadConfigAd("{\"mType\":5,\"mCpPlaceId\":\"shop_native\",\"mParamIdx\":1}");
        waitFor(() -> SdkManager.getSdkState().isAdInitDone());
        idle();
        assertTrue(DSNApplovinMaxMgr.getInstance().getAdObj(5, 1).mIsLoaded);
    }

    @Test
    public void gameLoadsTheUnitOfATypeAndPlace() {
        initSdk();
        // The native unit is not made until the game asks for it.
        assertFalse(DSNApplovinMaxMgr.getInstance().getAdObj(5, 1).mIsInit);
        DSNJniService.onLoadAd(5, "shop_native");
        idle();
        assertTrue(DSNApplovinMaxMgr.getInstance().getAdObj(5, 1).mIsLoaded);
    }

    @Test
    public void protectionTimeCountsThePlayTimeSoFar() throws Exception {
        // Protection 3 with total 9999, so only the play-time gate matters. The 3 s real sleep
        // counts as play time.
        relaunch(Map.of("gate_play" + ParamKeys.adObjectSuffix, remote("gate_play", 3, 1, 9999, 3, 0)));
        initSdk();
        String gate = "{\"mType\":3,\"mCpPlaceId\":\"gate_play\"}";
        assertFalse(DSNJniService.CheckConfigAd(gate));
        Thread.sleep(3_000);
        assertTrue(DSNJniService.CheckConfigAd(gate));
    }

    @Test
    public void remoteGatesHoldByStatusTotalProtectionAndCooldown() {
        start();
        DSNAdManager manager = SdkManager.getAdManager();
        // Total 1: after one show, a second check fails.
        manager.AddAdObject(remote("gate_total", 3, 1, 1, 0, 0));
        assertTrue(manager.checkConfigAd(param(3, "gate_total")));
        manager.showConfigAd(param(3, "gate_total"));
        idle();
        assertFalse(manager.checkConfigAd(param(3, "gate_total")));
        // the count is kept across a restart of the manager
        DSNAdManager restarted = new DSNAdManager();
        restarted.AddAdObject(remote("gate_total", 3, 1, 1, 0, 0));
        assertFalse(restarted.checkConfigAd(param(3, "gate_total")));

        // Status 0 turns the place off.
        manager.AddAdObject(remote("gate_off", 3, 0, 9999, 0, 0));
        assertFalse(manager.checkConfigAd(param(3, "gate_off")));

        // Protection 60 holds the place until the stored total play time reaches 60,000 ms.
        manager.AddAdObject(remote("gate_protect", 3, 1, 9999, 60, 0));
        assertFalse(manager.checkConfigAd(param(3, "gate_protect")));
        activity.getApplication().getSharedPreferences("dsn_common", Context.MODE_PRIVATE).edit()
                .putLong(ParamKeys.totalPlayTimeKey, 60_000L).commit();
        assertTrue(manager.checkConfigAd(param(3, "gate_protect")));

        // Cooldown 30: right after a show, the place is held.
        manager.AddAdObject(remote("gate_cd", 3, 1, 9999, 0, 30));
        manager.showConfigAd(param(3, "gate_cd"));
        idle();
        assertFalse(manager.checkConfigAd(param(3, "gate_cd")));
        // a place without a remote entry is left to the ad unit
        assertTrue(manager.checkConfigAd(param(3, "level_end")));
    }

    @Test
    public void typeSwapsToTheRemotePartnerOnlyWhenItCanShow() {
        start();
        DSNAdManager manager = SdkManager.getAdManager();
        // With a type 8 entry at swap_place, a type 2 request there swaps to 8. swap_int names
        // type 13, but with no unit for that type the request keeps type 3.
        manager.AddAdObject(remote("swap_place", 8, 1, 9999, 0, 0));
        manager.AddAdObject(remote("swap_int", 13, 1, 9999, 0, 0));
        assertEquals(8, manager.checkCanReplaceAdType(param(2, "swap_place")).mType);
        // no native interstitial unit is configured, so the interstitial stays
        assertEquals(3, manager.checkCanReplaceAdType(param(3, "swap_int")).mType);

        // Showing type 2 at swap_place puts up the native banner.
        DSNJniService.ShowConfigAd("{\"mType\":2,\"mCpPlaceId\":\"swap_place\"}");
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(AdResIds.ad_native_banner).getVisibility());
    }

    @Test
    public void showWaitsForConsentAndReplaysAfterIt() {
        // One-element arrays let the anonymous consent manager share state with the test.
        Callback[] pending = new Callback[1];
        boolean[] given = new boolean[1];
        SdkManager.getAdapters().addAdapters("dsn_google_cmp", new ConsentManager() {
            @Override
            public boolean isConsentAuthorized() {
                return given[0];
            }

            @Override
            public void requestConsent(Activity a, int type, Callback callback) {
                pending[0] = callback;
            }
        });
        // With request stored, shows wait on consent.
        PrefsStore.putString(ParamKeys.cmpConsentStatus, "request");
        start();
        DSNJniService.ShowConfigAd("{\"mType\":3,\"mCpPlaceId\":\"level_end\"}");
        idle();
        // The show is held, and a consent request is left pending.
        assertFalse(events.contains("status 8 3 level_end"));
        assertNotNull(pending[0]);
        // closed without an answer: the show waits for the next one
        pending[0].onCallBack(1, null);
        idle();
        assertFalse(events.contains("reward 1 3 level_end"));

        given[0] = true;
        // Authorized and answered with 3, the held show is replayed.
        pending[0].onCallBack(3, null);
        idle();
        assertTrue(events.contains("reward 1 3 level_end"));
    }

    @Test
    public void mediatedDataServedAtLaunchHoldsTheInterstitialForItsCooldown() {
        try {
            // int with cd_time 30 and preload 0, served at launch.
            relaunch(Map.of(ParamKeys.mediatedPlatformKey, "{\"int\":{\"cd_time\":30,\"preload\":0}}"));
            initSdk();
            String levelEnd = "{\"mType\":3,\"mCpPlaceId\":\"level_end\"}";
            DSNJniService.ShowConfigAd(levelEnd);
            idle();
            // After the show the interstitial is loaded again, but the 30 s cooldown keeps the
            // place closed.
            assertTrue(DSNApplovinMaxMgr.getInstance().getAdObj(3, 1).mIsLoaded);
            assertFalse(DSNJniService.CheckConfigAd(levelEnd));
        } finally {
            // The value is cleared even when the test fails, so later launches do not get the
            // cooldown.
            FirebaseRemoteConfig.getInstance().publish(Map.of(ParamKeys.mediatedPlatformKey, ""));
        }
    }

    /** The ad analytics events of a kind, at a place when one is given. */
    private List<Bundle> adEvents(String kind, String place) {
        List<Bundle> found = new ArrayList<>();
        for (android.util.Pair<String, Bundle> event : FirebaseAnalytics.getInstance(activity).events) {
            // Keeps only events named adEventName whose type key matches, and whose place key also
            // matches when a place is given.
            if (event.first.equals(ParamKeys.adEventName) && kind.equals(event.second.getString(ParamKeys.adTypeKey))
                    && (place == null || place.equals(event.second.getString(ParamKeys.placeIdKey)))) {
                found.add(event.second);
            }
        }
        return found;
    }

    /**
     * Builds one remote entry, always with AdIdx "1". For example, remote("gate_total", 3, 1, 1,
     * 0, 0) gives
     * {"CpPlaceId":"gate_total","AdType":3,"AdIdx":"1","Status":1,"Total":1,"ProtectionTime":0,"CdTime":0}.
     */
    private static String remote(String place, int type, int status, int total, int protection, int cd) {
        return "{\"CpPlaceId\":\"" + place + "\",\"AdType\":" + type + ",\"AdIdx\":\"1\",\"Status\":" + status
                + ",\"Total\":" + total + ",\"ProtectionTime\":" + protection + ",\"CdTime\":" + cd + "}";
    }

    private static DSNAdParam param(int type, String place) {
        DSNAdParam p = new DSNAdParam();
        p.mType = type;
        p.mCpPlaceId = place;
        return p;
    }

    private static void idle() {
        // Runs every task due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Alternates draining the main looper with 10 ms real sleeps for up to 500 rounds, about 5 s,
     * then fails with "timed out". An interrupt fails the test at once.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                fail();
            }
        }
        fail("timed out");
    }

    /**
     * Sets a static field to null through reflection, past private access.
     */
    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
