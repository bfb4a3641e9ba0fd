/*
 * Keeps one process-wide instance of each shared service in static fields and hands them out
 * through static getters, many of which are aliases for the same object, plus a few instance
 * methods reached through getInstance. init must run with an activity before config lookups are
 * useful: it gives the launch delegate its application and reads the config asset on the first
 * call. Work meant for the main thread goes through the SdkHandler built around that delegate, and
 * showToast's debug output travels the same way. Firebase lookups go to the adapter registry on
 * every call rather than being cached here.
 */
package sdk;

import adapter.FirebaseAdapter;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.widget.Toast;

import app.ad.DialogAdController;
import app.activity.MainLaunchActivity;
import app.analytics.ParamKeys;
import app.googlepay.PayManager;
import app.googlepay.PurchaseEvents;
import app.googlepay.TrackingConfig;
import app.order.OrderStore;
import app.util.PrefsStore;
import app.util.concurrent.ExecutorHolder;

import cmp.ConsentObserver;

import com.evvevel.ad.DSNAdManager;
import com.evvevel.adapter.DSNAdapterManager;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.service.DSNConfigService;
import com.evvevel.view.debug.DSNDraggableLogView;

import firebase.tracking.FirebaseEventTracker;

import java.util.concurrent.ThreadPoolExecutor;

import notification.EventCenter;

/**
 * The hub every part reaches the others through. Each getter hands out one of the objects below;
 * several names stand for the same object.
 */
public class SdkManager {

    /** The config asset that init reads. */
    public static final String CONFIG_ASSET = "dsn_config.dat";

    /**
     * Created first among the statics; it carries no state of its own, and its instance methods
     * only read the static fields below.
     */
    private static final SdkManager instance = new SdkManager();
    private static final DSNConfigService config = new DSNConfigService();
    private static final DSNAdapterManager adapterManager = new DSNAdapterManager();
    private static final EventCenter eventCenter = new EventCenter();
    private static final MainLaunchActivity core = new MainLaunchActivity();
    /**
     * Built from core, which static initialization in text order has already created one line
     * earlier; placed above core, the handler would be handed null.
     */
    private static final SdkHandler handler = new SdkHandler(core);
    private static final SessionTracker sessionTracker = new SessionTracker();
    private static final MediaPicker picker = new MediaPicker();
    private static final PermissionManager permissionManager = new PermissionManager();
    private static final DebugSettings debugSettings = new DebugSettings();
    /**
     * Null until setLogView is called; showToast reads it when its posted task runs, so a view set
     * after a call still receives that line.
     */
    private static DSNDraggableLogView logView;

    /**
     * Loads the config asset once; the activity's application becomes the host's.
     */
    public static void init(Activity activity) {
        // Runs on every call, so a later activity's application replaces the earlier one, while
        // the asset is read only while config.loaded is false.
        core.setApplication(activity.getApplication());
        if (!config.loaded) {
            config.onCreate(activity, CONFIG_ASSET);
        }
    }

    public static SdkManager getInstance() {
        // Created eagerly with the class, so every caller gets the same object without any
        // locking.
        return instance;
    }

    public String getParam(String key) {
        // Delegates straight to the config service; what an absent key or an unread config gives
        // back is decided there.
        return config.getParam(key);
    }

    public Activity getActivity() {
        return core.getActivity();
    }

    public Application getApplication() {
        return core.getApplication();
    }

    public void runOnUiThread(Runnable runnable) {
        // Handler.post always queues, so even a caller already on the handler's thread sees the
        // runnable run later, after the current message, never inline.
        handler.post(runnable);
    }

    public <T> T findAdapter(String name) {
        // The result type is inferred from the caller's assignment; through erasure, a mismatched
        // type surfaces as a ClassCastException where the caller uses the value, not here.
        return adapterManager.getAdapter(name);
    }

    public void addAdapters(String name, SdkAdapter adapter) {
        adapterManager.addAdapters(name, adapter);
    }

    // The config asset.
    public static DSNConfigService getConfig() { return config; }
    public static DSNConfigService getConfigService() { return config; }
    public static DSNConfigService getConfigs() { return config; }
    public static DSNConfigService getConfigMgr() { return config; }
    public static DSNConfigService getConfigManager() { return config; }
    public static DSNConfigService getSettings() { return config; }

    // The registry of named adapters.
    public static DSNAdapterManager getAdapterManager() { return adapterManager; }
    /**
     * Every one of these names returns the single adapter registry, so an adapter registered
     * through any of them is visible through all.
     */
    public static DSNAdapterManager getAdapters() { return adapterManager; }
    public static DSNAdapterManager adapters() { return adapterManager; }
    public static DSNAdapterManager registry() { return adapterManager; }
    public static DSNAdapterManager getAdapterRegistry() { return adapterManager; }
    public static DSNAdapterManager getModuleRegistry() { return adapterManager; }
    public static DSNAdapterManager getPluginManager() { return adapterManager; }
    public static DSNAdapterManager getSdkRegistry() { return adapterManager; }
    public static DSNAdapterManager getModuleMgr() { return adapterManager; }

    // The launch delegate: the core, the activity holder, the host and the app state.
    public static MainLaunchActivity getCore() { return core; }
    public static MainLaunchActivity getActivityHolder() { return core; }
    public static MainLaunchActivity getHost() { return core; }
    public static MainLaunchActivity getAppAdapter() { return core; }
    public static MainLaunchActivity getActivityDelegate() { return core; }
    public static MainLaunchActivity getAppState() { return core; }

    // The event bus.
    public static EventCenter getEventBus() { return eventCenter; }
    public static EventCenter getEventCenter() { return eventCenter; }
    public static EventCenter getEventDispatcher() { return eventCenter; }
    public static EventCenter getEventTracker() { return eventCenter; }
    public static EventCenter getTracker() { return eventCenter; }
    public static EventCenter getEventMgr() { return eventCenter; }
    public static EventCenter getEventManager() { return eventCenter; }

    // The main-thread handler that delivers message codes to the core, and the worker pool.
    public static SdkHandler getHandler() { return handler; }
    public static SdkHandler handler() { return handler; }
    public static SdkHandler getMsgHandler() { return handler; }
    /**
     * Returns the shared main-thread Handler from ExecutorHolder, a different object from the
     * SdkHandler above; getTaskRunner gives the worker pool from the same holder.
     */
    public static Handler getExecutor() { return ExecutorHolder.mainHandler; }
    public static ThreadPoolExecutor getTaskRunner() { return ExecutorHolder.executor; }

    public static SessionTracker getSessionTracker() { return sessionTracker; }
    public static SessionTracker getStatus() { return sessionTracker; }
    public static MediaPicker getPicker() { return picker; }
    public static PermissionManager getPermissionManager() { return permissionManager; }
    public static PermissionManager getPermissionHelper() { return permissionManager; }
    public static PermissionManager getPermissionChecker() { return permissionManager; }
    public static DebugSettings getDebugSettings() { return debugSettings; }

    public static DialogAdController getDialogAdController() {
        // Unlike every other getter, builds a new controller on each call, so no two callers share
        // one.
        return new DialogAdController();
    }

    public static void setLogView(DSNDraggableLogView view) {
        // Passing null sends later debug lines back to toasts.
        logView = view;
    }

    /**
     * Debug lines go to the draggable log view once the debug view made one, else to a toast.
     */
    public static void showToast(String tag, String message) {
        // Posting moves both the log view and the toast onto the handler's thread, and the null
        // checks happen when the task runs. The tag only reaches the log view; a toast shows the
        // message alone, and with neither a log view nor an activity the line is dropped.
        handler.post(() -> {
            if (logView != null) {
                logView.addLog(tag, message);
            } else if (core.getActivity() != null) {
                Toast.makeText(core.getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Declared after the getters above but still initialized in text order while the class loads,
     * before any of its static methods can be called from outside.
     */
    private static final DSNAdManager adManager = new DSNAdManager();
    private static final PrivacyManager privacyManager = new PrivacyManager();
    private static final SdkState sdkState = new SdkState();

    // The config-ad manager, which also keeps the ad scenes.
    public static DSNAdManager getAdManager() { return adManager; }
    public static DSNAdManager getAdSceneMgr() { return adManager; }
    // The launch delegate, whose ad switch holds back the start-up and return ads.
    public static MainLaunchActivity ads() { return core; }
    // The Firebase tracker once it is registered; it logs ad revenue.
    public static FirebaseEventTracker getRevenueTracker() { return adapterManager.getAdapter("dsn_firebase"); }
    public static PrivacyManager getPrivacyManager() { return privacyManager; }
    public static SdkState getSdkState() { return sdkState; }

    /** Consent is needed before full-screen ads unless the consent platform reported it is not required. */
    public static class PrivacyManager {
        public boolean isConsentNeeded() {
            // Any stored value other than exactly "not_required", an empty or missing one
            // included, counts as needing consent: "required" gives true, "not_required" gives
            // false.
            return !"not_required".equals(PrefsStore.getString(ParamKeys.cmpConsentStatus));
        }
    }

    /** Start-up state: set once the ad SDK is up and the ad units are scheduled; units start only after. */
    public static class SdkState {
        /**
         * Starts false, so isAdInitDone reports false until setAdInitDone(true) is called.
         */
        private boolean adInitDone;

        public void setAdInitDone(boolean done) {
            adInitDone = done;
        }

        public boolean isAdInitDone() {
            return adInitDone;
        }
    }

    private static final PayManager payManager = new PayManager();
    private static final OrderStore orderStore = new OrderStore();
    private static final TrackingConfig trackingConfig = new TrackingConfig();
    private static final PurchaseEvents purchaseEvents = new PurchaseEvents();

    public static PayManager getPayManager() { return payManager; }
    public static PayManager payments() { return payManager; }
    public static OrderStore orders() { return orderStore; }
    public static TrackingConfig trackingConfig() { return trackingConfig; }
    public static PurchaseEvents purchaseEvents() { return purchaseEvents; }

    private static final AnalyticsConfig analyticsConfig = new AnalyticsConfig();
    private static final RevenueReporter revenueReporter = new RevenueReporter();
    private static final StoreManager storeManager = new StoreManager();
    private static final EventCallback eventCallback = new EventCallback();

    // The Firebase tracker registered under "dsn_firebase"; null until it registers.
    public static FirebaseAdapter getAnalytics() { return adapterManager.getFirebaseAdapter(); }
    public static FirebaseAdapter getRemoteConfig() { return adapterManager.getFirebaseAdapter(); }
    public static AnalyticsConfig getAnalyticsConfig() { return analyticsConfig; }
    public static AnalyticsConfig getRevenueConfig() { return analyticsConfig; }
    public static RevenueReporter getRevenueReporter() { return revenueReporter; }
    public static StoreManager getStoreManager() { return storeManager; }
    public static EventCallback getEventCallback() { return eventCallback; }
    /**
     * Another alias of the event bus.
     */
    public static EventCenter getActionTracker() { return eventCenter; }

    private static final ConsentObserver consentObserver = new ConsentObserver();
    public static ConsentObserver getConsentObserver() { return consentObserver; }

}
