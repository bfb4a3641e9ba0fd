/*
 * Sends app analytics to Firebase Analytics and, through RemoteConfigBase, drives remote config.
 * initialize takes the lazily created instance and calls startTracking, which subscribes it to the
 * event bus, starts Firebase, sets the fetch interval, gets the analytics client and can start
 * remote config. Bus events reaching onEvent are routed to event logging, user properties or ad
 * revenue reporting. The analytics field is the shared state: until startTracking sets it, events
 * and property writes are dropped. Ad revenue is logged as Firebase events and is then either
 * summed in preferences up to a threshold or passed to the revenue reporter.
 */
package firebase.tracking;

import android.os.Bundle;

import app.analytics.ParamKeys;
import app.util.DeviceInfo;
import app.util.PrefsStore;
import app.util.StringUtils;

import callback.ConfigListener;

import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.event.DSNEvent;
import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import cmp.ConsentManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import notification.EventTrack;
import notification.ResultEventListener;

import sdk.SdkManager;

public class FirebaseEventTracker extends RemoteConfigBase implements ResultEventListener {

    /**
     * Created on the first getInstance call and never cleared by this class.
     */
    private static FirebaseEventTracker instance = null;

    /**
     * Set only in startTracking; every other use here checks it for null first.
     */
    private FirebaseAnalytics analytics;

    public FirebaseEventTracker(){
        logVersionName("dsn_firebase","com.evvevel.firebase.core.BuildConfig");
    }

    /**
     * Nothing is tracked until this runs, because it is what calls startTracking; defaultsResId 0
     * leaves remote config off.
     */
    public static void initialize(int defaultsResId, ConfigListener listener) {
        FirebaseEventTracker tracker = getInstance();

        tracker.startTracking(defaultsResId, listener);
    }

    /**
     * The first call creates the instance and registers it under "dsn_firebase"; later calls
     * return that same object and do not register again.
     */
    public static FirebaseEventTracker getInstance() {
        if (instance == null) {
            instance = new FirebaseEventTracker();
            SdkManager.getAdapterRegistry().addAdapters("dsn_firebase", instance);
        }
        return instance;
    }

    /**
     * Initialises the default Firebase app only when none exists yet for the activity's context,
     * so repeated calls do not initialise it twice.
     */
    private void initFirebaseApp() {
        if (FirebaseApp.getApps(getActivity()).isEmpty()) {
            FirebaseApp.initializeApp(getActivity());
        }
    }

    /**
     * Shared sink for every event method here: it can write the event to the debug log, then
     * forwards it to Firebase only once analytics is set, so events sent before startTracking are
     * lost.
     */
    private void logEventInternal(String eventName, Bundle params) {
        if (DSNDebug.IsLogcatData()) {
            if (params != null) {
                DSNDebug.LogD("dsn_firebase", "logEvent 1 eventName=", eventName,
                        "; params=",DSNDebug.LogStr(params));

            } else {
                DSNDebug.LogD("dsn_firebase", "logEvent 2 eventName=", eventName);
            }
        }
        if (analytics != null) {
            analytics.logEvent(eventName, params);
        }
    }

    /**
     * Every non-null value is sent as its toString form, so numbers and booleans become strings,
     * and null values are skipped. Errors are logged under the "dsn_cyrelio" tag.
     */
    private void setUserProperties(Bundle bundle){
        try {
            if (bundle != null && analytics != null) {
                Set<String> keySet = bundle.keySet();
                for (String key : keySet) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        analytics.setUserProperty(key, value.toString());
                    }
                }
            }
        }catch (Exception e){
            DSNDebug.LogE("dsn_cyrelio",e);
        }
    }

    @Override
    public void setConsentMode() {
        if (analytics != null) {

            String strConsent = PrefsStore.getSharedString("IABTCF_PurposeConsents");
            DSNDebug.LogD("dsn_firebase", "purposeConsents=", strConsent);
            // With no stored string, setConsent is not called and no consent update is sent.
            if (StringUtils.isEmpty(strConsent)) return;
            boolean analytics_storage = false;
            // ad_storage needs only index 0, ad_user_data indices 0 and 6, ad_personalization 2
            // and 3, analytics_storage 6, 8 and 9; the length checks deny later flags on short
            // strings instead of reading past the end.
            boolean ad_storage = String.valueOf(strConsent.charAt(0)).equals("1");
            boolean ad_user_data = strConsent.length() > 6 && strConsent.charAt(0) == '1' && strConsent.charAt(6) == '1';
            boolean ad_personalization = strConsent.length() > 3 && strConsent.charAt(2) == '1' && strConsent.charAt(3) == '1';
            // Example: "1000000000" grants only ad_storage, "1" also grants only ad_storage, and
            // "1111111111" grants all four.
            if (strConsent.length() > 9 && strConsent.charAt(6) == '1' && strConsent.charAt(8) == '1' && strConsent.charAt(9) == '1')
                analytics_storage = true;

            DSNDebug.LogD("dsn_firebase", "adStorage=", DSNDebug.LogStr(ad_storage),"\uff0cadUserData=",DSNDebug.LogStr(ad_user_data),
                    ",adPersonalization=", DSNDebug.LogStr(ad_personalization), ",analyticsStorage=", DSNDebug.LogStr(analytics_storage));

            // All four consent types are set explicitly, each to GRANTED or DENIED.
            Map<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSetting = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
            consentSetting.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, analytics_storage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentSetting.put(FirebaseAnalytics.ConsentType.AD_STORAGE, ad_storage ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentSetting.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, ad_user_data ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            consentSetting.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, ad_personalization ? FirebaseAnalytics.ConsentStatus.GRANTED : FirebaseAnalytics.ConsentStatus.DENIED);
            analytics.setConsent(consentSetting);

        }
    }

    /**
     * Always returns null; this tracker does its work in onEvent instead.
     */
    @Override
    public Object handleForResult(DSNEvent event) {
        return null;
    }

    /**
     * Order matters: fetchIntervalSeconds is set before initRemoteConfig, which reads it as the
     * minimum fetch interval, and FirebaseApp setup is handed to the task runner while the
     * analytics client is fetched on this thread.
     */
    protected void startTracking(int defaultsResId, ConfigListener listener) {
        SdkManager.getEventBus().subscribe(EventTrack.FirebaseEvent, this);
        RemoteConfigBase.configListener = listener;

        {
            SdkManager.getTaskRunner().execute(() -> {
               initFirebaseApp();
            });


            int intervalSeconds = SdkManager.getConfigs().getOtherInteger("2e3f2d3810718ddb337e0aa9d1e06cd0"); // Fetch间隔,以秒为单位
            // Zero falls back to 60 seconds, so 0 gives 60 and 300 stays 300.
            fetchIntervalSeconds = intervalSeconds != 0 ? intervalSeconds  : 60;

            analytics = FirebaseAnalytics.getInstance(getActivity());
            // Channel and allow_personalized_ads are set on every start, and collection is
            // switched on unconditionally.
            analytics.setUserProperty("Channel", DeviceInfo.getChannel());
            analytics.setAnalyticsCollectionEnabled(true);
            analytics.setUserProperty("allow_personalized_ads", "true");
            // defaultsResId 0 skips remote config, so the getters keep returning their fallbacks.
            if (defaultsResId != 0) {
                initRemoteConfig(defaultsResId);
            }
            initialized = true;
            logCmpEvents();
        }
    }

    /**
     * A null bundle is allowed and sends the event without parameters.
     */
    public void logEvent(String eventName, Bundle bundle) {
        logEventInternal(eventName, bundle);
    }

    @Override
    public void logEvent(String eventName) {
        logEventInternal(eventName, null);
    }

    @Override
    public void logEvent(String eventName, DSNBundle params) {
        logEventInternal(eventName, params.cloneBundle());
    }

    /**
     * Null events and actions that match none of the four cases are ignored.
     */
    @Override
    public void onEvent(DSNEvent event) {
        if(event != null) {
            final String action = event.mEventAction;
            switch (action) {
                // Logs the event named by string argument 0, with object argument 1 as optional
                // parameters; a missing parameter object logs the bare event.
                case "65292e0bd3f9adc77bc679ee0243cd16":
                    Bundle bundle;
                    DSNBundle params = (DSNBundle) event.getObject(1);
                    if (params != null) {
                        bundle = params.cloneBundle();
                    } else {
                        bundle = null;
                    }
                    logEvent(event.getString(0), bundle);
                    break;
                // Object argument 0 holds a bundle whose entries all become user properties.
                case "74698ec77901ab478bad64b9b1914569":
                    setUserProperties(((DSNBundle) event.getObject(0)).getBundle());
                    break;
                // String arguments 0 and 1 are the property key and value.
                case "d75a2cb72db25559bd78b75b0fc76ab2":
                    setUserProperty(event.getString(0), event.getString(1));
                    break;
                case "f907fb9ecce80d3096daa59dae9dac2d":
                    logAdRevenue((DSNAdInfo) event.getObject(0));
                    break;
            }
        }
    }

    /**
     * Dropped while analytics is not yet set.
     */
    @Override
    public void setUserProperty(String userPropertyKey, String userPropertyValue) {
        if (analytics != null)
            analytics.setUserProperty(userPropertyKey, userPropertyValue);
    }

    /**
     * One parameter bundle serves both the impression and revenue events, always in USD; optional
     * fields are added only when non-empty, so an ad without a unit id sends no ad_unit_name.
     */
    @Override
    public void logAdRevenue(DSNAdInfo adInfo) {
        Bundle paidBundle = new Bundle();
        double value = adInfo.mRevenue;
        paidBundle.putDouble("value", value);
        paidBundle.putString("currency", "USD");
        paidBundle.putString("ad_platform", adInfo.mAdPlatform);

        if (!StringUtils.isEmpty(adInfo.adSourceName)) {
            paidBundle.putString("ad_source", adInfo.adSourceName);
        }

        if (!StringUtils.isEmpty(adInfo.mNetWorkId)) {
            paidBundle.putString("adNetwork", adInfo.mNetWorkId);
        }
        if (!StringUtils.isEmpty(adInfo.mFormat)) {
            paidBundle.putString("ad_format", adInfo.mFormat);
        }
        if (!StringUtils.isEmpty(adInfo.adUnitId)) {
            paidBundle.putString("ad_unit_name", adInfo.adUnitId);
        }

        // Only platforms other than "admob" also get an ad_impression event with the same
        // parameters.
        if (!adInfo.mAdPlatform.equals("admob")) {
            logEventInternal("ad_impression", paidBundle);
        }

        logEventInternal(ParamKeys.adRevenueEvent, paidBundle);

        // With the revenue config disabled, revenue is summed in preferences; otherwise each value
        // goes straight to the revenue reporter and nothing is cached.
        if (!SdkManager.getRevenueConfig().isEnabled()) {
            String cacheKey = ParamKeys.cachedRevenueKey;

            // 累计收益达到 0.01 后再上报
            float cacheRevenue = PrefsStore.getFloat(cacheKey);
            // The double value is added into a float, so the running sum keeps only float
            // precision.
            cacheRevenue += value;
            // Example: a cached 0.004 plus 0.003 stores 0.007; a later 0.005 reaches 0.012, which
            // is logged as the threshold event and resets the cache to 0.
            if (cacheRevenue >= 0.01) {
                Bundle thresholdBundle = new Bundle();
                thresholdBundle.putDouble("value", cacheRevenue);
                thresholdBundle.putString("currency", "USD");
                logEventInternal(ParamKeys.revenueThresholdEvent, thresholdBundle);
                PrefsStore.putFloat(cacheKey, 0);
            } else {
                PrefsStore.putFloat(cacheKey, cacheRevenue);
            }

        } else {
            SdkManager.getRevenueReporter().report(ParamKeys.revenueKey, value);
        }
    }

    /**
     * Runs only when a "dsn_google_cmp" adapter is registered; each stored result is logged once
     * and then cleared to "", so the next call does not log it again.
     */
    @Override
    public void logCmpEvents() {
        ConsentManager cm = SdkManager.getAdapterRegistry().getAdapter("dsn_google_cmp");
        if (cm != null) {
            String popup_source = PrefsStore.getString(ParamKeys.cmpFlow);
            String cmp_pop_status = PrefsStore.getString(ParamKeys.cmpConsentStatus);
            String cmp_pop_show = PrefsStore.getString(ParamKeys.cmpShowResult);
            if (!StringUtils.isEmpty(cmp_pop_show)) {
                Bundle showBundle = new Bundle();
                showBundle.putString("result", cmp_pop_show);
                // The source is sent even when the stored flow string is empty.
                showBundle.putString("source", popup_source);
                logEventInternal("cmp_pop_show", showBundle);
                PrefsStore.putString(ParamKeys.cmpShowResult, "");
            }
            if (!StringUtils.isEmpty(cmp_pop_status)) {
                Bundle statusBundle = new Bundle();
                statusBundle.putString("action", cmp_pop_status);
                statusBundle.putString("source", popup_source);
                logEventInternal("cmp_pop_status", statusBundle);
                PrefsStore.putString(ParamKeys.cmpConsentStatus, "");
            }
        }
    }
}
