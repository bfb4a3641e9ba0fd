/*
 * Routes analytics work to the EventTracker, TimerTracker and MetricsTracker libraries through a
 * singleton adapter registered under "dsn_cyrelio". Init() creates the instance and calls
 * initAnalytics. That method subscribes the instance to the event bus for EventTrack.CyreLio and,
 * when an activity is available, configures TrackingSetup from remote config values. Bus events
 * arrive at onEvent, which maps the action string to one of the tracking, user-property or timer
 * methods. Three JSON objects on the instance build up state across calls: eventParams is exposed
 * as dynamic event properties, userSetParams is resent whole on each flush, and userProperties is
 * resent whole through userSetOnce. Failures are caught and logged rather than thrown.
 */
package app.cyrelio;

import android.os.Bundle;

import adapter.DataTowerClient;

import app.analytics.ParamKeys;
import app.tracking.CyreLioClient;

import com.alibaba.fastjson2.JSON;
import com.evvevel.event.DSNEvent;
import com.evvevel.model.DSNModelBase;
import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;

import java.util.Iterator;
import java.util.Map;

import metrics.MetricsTracker;

import model.TextModel;

import notification.EventListener;
import notification.EventTrack;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkManager;

import setup.InitConfig;

import tracking.EventTracker;
import tracking.TimerTracker;
import tracking.TrackingSetup;

import app.util.DeviceInfo;
import app.util.StringUtils;

public class CyreLioTracker extends DataTowerClient implements EventListener, CyreLioClient {
    /**
     * Created lazily by getInstance; being static, all callers share one tracker and one set of
     * accumulated params.
     */
    private static CyreLioTracker instance;
    /**
     * Grows with every setModelProperties or setBundleProperties call and is sent whole each time,
     * so earlier keys are resent too; null until the first of those calls.
     */
    JSONObject userProperties;
    /**
     * Replaced only when the remote-config app id is non-empty; otherwise it stays empty and is
     * passed to TrackingSetup.init as is.
     */
    private String appId = "";
    /**
     * Live object handed to EventTracker as dynamic properties by flushEventParams; addEventParam
     * writes into it.
     */
    private final JSONObject eventParams = new JSONObject();
    /**
     * Pending user-set values; flushUserSet sends the full accumulated object, not just the latest
     * key.
     */
    private final JSONObject userSetParams = new JSONObject();

    public CyreLioTracker() {
        logVersionName("dsn_cyrelio", "com.evvevel.cyrelio.BuildConfig");
    }

    /**
     * The first call creates the instance, registers it under "dsn_cyrelio" and enables the
     * analytics config. Later calls only return it.
     */
    public static CyreLioTracker getInstance() {
        if (instance == null) {
            instance = new CyreLioTracker();
            SdkManager.getAdapterManager().addAdapters("dsn_cyrelio", instance);
            SdkManager.getAnalyticsConfig().setEnabled(true);
        }
        return instance;
    }

    /**
     * Creates and registers the singleton if needed, then runs initAnalytics with no config;
     * calling it again repeats initAnalytics.
     */
    public static void Init() {
        getInstance().initAnalytics(null);
    }

    /**
     * Sends the event with no properties, the same path trackEventWithProperties takes for null
     * params.
     */
    public void trackEvent(String eventName) {
        DSNDebug.LogD("dsn_cyrelio", "track:", eventName);
        EventTracker.track(eventName);
    }

    @Override
    public void onEvent(DSNEvent event) {
        // A null event is ignored; any exception from the casts or missing arguments below is
        // caught and logged, so a malformed event is dropped without reaching the caller.
        if (event != null) {
            try {
                String eventAction = event.mEventAction;
                // 65535 marks an unmatched action; it reaches the default branch, which tracks
                // getString(0) as a plain event name.
                char actionIndex = 65535;
                // Each action is matched by hashCode first and then confirmed with equals, so a
                // string that only shares a hash keeps the unmatched index.
                switch (eventAction.hashCode()) {
                    case -1956276636:
                        if (eventAction.equals("aa8c4867e48b03a084436c33b74f72ed")) {
                            actionIndex = 2;
                            break;
                        }
                        break;
                    case -1848702248:
                        if (eventAction.equals("d3acb3f9358d03ee9aa38d90a7698ec2")) {
                            actionIndex = 0;
                            break;
                        }
                        break;
                    case -1481567093:
                        if (eventAction.equals("b8342de1300a089c4f095ecd9ec3666d")) {
                            actionIndex = 5;
                            break;
                        }
                        break;
                    case -125193440:
                        if (eventAction.equals("81462254409fabbde1cf61e304fc0375")) {
                            actionIndex = 3;
                            break;
                        }
                        break;
                    case 622610042:
                        if (eventAction.equals("5cfa86548bb9a7e3300a4e9914e408a7")) {
                            actionIndex = 11;
                            break;
                        }
                        break;
                    case 842072943:
                        if (eventAction.equals("314c870dc6ed961c91a2beff454786ee")) {
                            actionIndex = 6;
                            break;
                        }
                        break;
                    case 1463696072:
                        if (eventAction.equals("85f8f2e87c8593e9ed39ec3a4f45a67a")) {
                            actionIndex = 1;
                            break;
                        }
                        break;
                    case 1845200378:
                        if (eventAction.equals("b1f04904f8f40bb1f3eff5267b7c3ab3")) {
                            actionIndex = 10;
                            break;
                        }
                        break;
                    case 2009290058:
                        if (eventAction.equals("99fa358113247706e82f80f933616db1")) {
                            actionIndex = 8;
                            break;
                        }
                        break;
                    case 2048820053:
                        if (eventAction.equals("74698ec77901ab478bad64b9b1914569")) {
                            actionIndex = 4;
                            break;
                        }
                        break;
                    case 2086513031:
                        if (eventAction.equals("3ff2f76c9503d35288af9bcf9c28f0e9")) {
                            actionIndex = 7;
                            break;
                        }
                        break;
                    case 2135490113:
                        if (eventAction.equals("c7a63d9548dbbde6940458a6a3e2d67e")) {
                            actionIndex = 9;
                            break;
                        }
                        break;
                }
                // Arguments are read by position: for most branches index 0 is the event name or
                // the sole payload and index 1 the properties. Each branch casts to the type its
                // method expects, so a wrong type throws ClassCastException and is logged.
                switch (actionIndex) {
                    case 0:
                        trackEvent(event.getString(0));
                        break;
                    case 1:
                        DSNBundle evtBundle = (DSNBundle) event.getObject(1);
                        trackEventWithBundle(event.getString(0), evtBundle.getBundle());
                        break;
                    case 2:
                        trackEventWithProperties(event.getString(0), (JSONObject) event.getObject(1));
                        break;
                    case 3:
                        addEventParams((JSONObject) event.getObject(0));
                        break;
                    case 4:
                        DSNBundle objB = (DSNBundle) event.getObject(0);
                        addUserSetBundle(objB.getBundle());
                        break;
                    case 5:
                        sendUserSet((JSONObject) event.getObject(0));
                        break;
                    case 6:
                        setBundleProperties((DSNBundle) event.getObject(0));
                        break;
                    case 7:
                        setModelProperties((DSNModelBase) event.getObject(0));
                        break;
                    case 8:
                        userSetOnce((JSONObject) event.getObject(0));
                        break;
                    case 9:
                        DSNBundle params2 = (DSNBundle) event.getObject(0);
                        userAddBundle(params2.getBundle());
                        break;
                    case 10:
                        userAdd((JSONObject) event.getObject(0));
                        break;
                    case 11:
                        // The timer operation name comes from getString() without an index; names
                        // other than the four below do nothing, and only trackTimerEnd uses the
                        // properties at index 2.
                        String timerOperation = event.getString();
                        String strEventName = event.getString(1);
                        JSONObject objEventProperties = (JSONObject) event.getObject(2);
                        switch (timerOperation) {
                            case "trackTimerStart":
                                trackTimerStart(strEventName);
                                break;
                            case "trackTimerEnd":
                                trackTimerEnd(strEventName, objEventProperties);
                                break;
                            case "trackTimerPause":
                                trackTimerPause(strEventName);
                                break;
                            case "trackTimerResume":
                                trackTimerResume(strEventName);
                                break;
                        }
                        break;
                    default:
                        trackEvent(event.getString(0));
                        break;
                }
            } catch (Exception e) {
                DSNDebug.LogE("dsn_cyrelio", e);
            }
        }
    }

    protected void initAnalytics(InitConfig cfg) {
        // Subscribes before the activity check, so bus events reach onEvent even when the setup
        // below is skipped.
        SdkManager.getEventBus().subscribe(EventTrack.CyreLio, this);
        try {
            // Without an activity nothing below runs: no app id, no TrackingSetup.init and no
            // dynamic event params.
            if (getActivity() != null) {
                String cfgStr = SdkManager.getRemoteConfig().getOtherString("2e3f4f94d50ab037350fdf2f782e4299");
                if (!StringUtils.isEmpty(cfgStr)) {
                    this.appId = cfgStr;
                } else {
                    DSNDebug.LogE("dsn_cyrelio", "cyrelio app id is null");
                }
                String appsFlyerChannel = SdkManager.getRemoteConfig().getOtherString("925cf85c548c7681676a84f8a3388839");
                com.alibaba.fastjson2.JSONObject appsFlyerChannelObj = null;
                // Each JSON config is parsed only when non-empty; otherwise its object stays null
                // and the lookup that uses it is skipped.
                if (!StringUtils.isEmpty(appsFlyerChannel)) {
                    appsFlyerChannelObj = JSON.parseObject(appsFlyerChannel);
                }
                String appsFlyerMediaSource = SdkManager.getRemoteConfig().getOtherString("5b9fab7c8610f14e1b5471fefd4fb12c");
                com.alibaba.fastjson2.JSONObject appsFlyerMediaSourceObj = null;
                if (!StringUtils.isEmpty(appsFlyerMediaSource)) {
                    appsFlyerMediaSourceObj = JSON.parseObject(appsFlyerMediaSource);
                }
                String channel = null;
                if (appsFlyerChannelObj != null) {
                    channel = appsFlyerChannelObj.getString("");
                }
                // look up the value for the channel, falling back to the "Default" entry
                String mediaSource = "";
                if (appsFlyerMediaSourceObj != null) {
                    if (channel == null) {
                        channel = "Default";
                    }
                    // Example: with no channel found and a media-source config of {"Default":"x"},
                    // channel becomes "Default" and mediaSource becomes "x". A channel key missing
                    // from the object yields null, and with no media-source config at all
                    // mediaSource stays empty.
                    mediaSource = appsFlyerMediaSourceObj.getString(channel);
                }
                String s2sChannel = SdkManager.getRemoteConfig().getOtherString("db1c7c340b1e8040bbe0712fa2ab8d80");
                // A blank or missing value falls back to "gp".
                if (StringUtils.isBlank(s2sChannel)) {
                    s2sChannel = "gp";
                }
                // Uses the application rather than the activity as context; the logging flag
                // follows DSNDebug.IsLogcatData().
                TrackingSetup.init(getActivity().getApplication(), this.appId, mediaSource, s2sChannel, DSNDebug.IsLogcatData(), 3, false);
                // The id arrives through a callback and is stored as DeviceInfo's app key by
                // setCyreLioId.
                EventTracker.getTrackerId(id -> setCyreLioId(id));
                // Params added before this point are not lost: they sit in eventParams, which the
                // registered supplier returns.
                flushEventParams();
            } else {
                DSNDebug.LogE("dsn_cyrelio", "initAnalytics activity is null");
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    private void setCyreLioId(String id) {
        DSNDebug.LogD("dsn_cyrelio", "cyreLioId=", id);
        DeviceInfo.setAppKey(id);
    }

    @Override
    public void trackMetric(String category, String action, double value, String label, Object extra) {
        try {
            // Only a Map extra is passed on as arguments; any other type, including null, sends
            // null.
            Map args = null;
            if (extra instanceof Map) {
                args = (Map) extra;
            }
            MetricsTracker.track(category, action, value, label, args);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    @Override
    public void trackEventWithProperties(String eventName, JSONObject eventParams) {
        // Null properties route to the plain track call rather than sending an empty object.
        if (eventParams == null) {
            DSNDebug.LogD("dsn_cyrelio", "track:", eventName);
            EventTracker.track(eventName);
        } else {
            DSNDebug.LogD("dsn_cyrelio", "track:", eventName, ", params:", DSNDebug.LogStr(eventParams));
            EventTracker.trackWithProperties(eventName, eventParams);
        }
    }

    @Override
    public void trackEvent(String eventName, JSONObject properties) {
        // CyreLioClient entry point with the same behaviour as trackEventWithProperties, including
        // the null case.
        trackEventWithProperties(eventName, properties);
    }

    /**
     * Tracked as "iap_purchase" for every outcome; the pay channel marks the outcome in num_value.
     * The extra entries go in with the order's own properties.
     */
    @Override
    public void trackPurchase(String orderId, String productId, double amount, String currency, Map<String, Object> extra) {
        try {
            // Extra entries go in first, so the four order fields below overwrite extra keys of
            // the same names; for example, an extra "currency" is replaced by the currency
            // argument.
            JSONObject properties = extra != null ? new JSONObject(extra) : new JSONObject();
            properties.put("order_id", orderId);
            properties.put(ParamKeys.PRODUCT_ID, productId);
            properties.put("value", amount);
            properties.put("currency", currency);
            trackEventWithProperties("iap_purchase", properties);
        } catch (JSONException e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void trackEventWithBundle(String eventName, Bundle bundle) {
        JSONObject jsonObjProperties;
        try {
            // A null or empty bundle tracks the event without properties; each key is copied, and
            // a null value removes that key rather than storing null.
            if (bundle != null && !bundle.isEmpty()) {
                JSONObject param = new JSONObject();
                for (String key : bundle.keySet()) {
                    param.put(key, bundle.get(key));
                }
                jsonObjProperties = param;
            } else {
                jsonObjProperties = null;
            }
            trackEventWithProperties(eventName, jsonObjProperties);
        } catch (JSONException e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void flushEventParams() {
        try {
            // The supplier returns the live eventParams object, not a snapshot, so keys added
            // later through addEventParam are seen whenever it is called.
            EventTracker.setDynamicProperties(() -> getEventParams());
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    private JSONObject getEventParams() {
        return this.eventParams;
    }

    public void addEventParam(String key, Object value) {
        try {
            // A repeated key replaces the earlier value; a null value removes the key.
            this.eventParams.put(key, value);
            DSNDebug.LogD("dsn_cyrelio", " L ", DSNDebug.LogStr(this.eventParams));
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void addEventParams(JSONObject eventParams) {
        try {
            // Copies keys one at a time, so if a later key fails the earlier ones stay added; a
            // null argument throws here and is logged.
            Iterator<String> keys = eventParams.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                addEventParam(key, eventParams.get(key));
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void trackTimerStart(String eventName) {
        TimerTracker.start(eventName);
    }

    /**
     * Properties are attached only when the timer ends; start, pause and resume take just the
     * event name.
     */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        TimerTracker.end(eventName, properties);
    }

    public void trackTimerPause(String eventName) {
        TimerTracker.pause(eventName);
    }

    public void trackTimerResume(String eventName) {
        TimerTracker.resume(eventName);
    }

    private void addUserSetBundle(Bundle bundle) {
        try {
            // Null values are skipped and keys are stored without flushing, then one flush at the
            // end sends the whole accumulated object; a null bundle sends nothing.
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    Object value = bundle.get(key);
                    if (value != null) {
                        setUserSetParam(key, value, false);
                    }
                }
                flushUserSet();
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void userAddBundle(Bundle bundle) {
        JSONObject properties = new JSONObject();
        // A null bundle sends nothing; an empty bundle still calls userAdd with an empty object.
        if (bundle != null) {
            try {
                for (String key : bundle.keySet()) {
                    properties.put(key, bundle.get(key));
                }
                userAdd(properties);
            } catch (Exception e) {
                DSNDebug.LogE("dsn_cyrelio", e);
            }
        }
    }

    public void userAdd(JSONObject params) {
        // Null params are ignored; EventTracker failures are logged, not thrown.
        if (params != null) {
            try {
                DSNDebug.LogD("dsn_cyrelio", "userAdd:", DSNDebug.LogStr(params));
                EventTracker.userAdd(params);
            } catch (Exception e) {
                DSNDebug.LogE("dsn_cyrelio", e);
            }
        }
    }

    private void sendUserSet(JSONObject params) {
        if (params != null) {
            try {
                DSNDebug.LogD("dsn_cyrelio", "userSet:", DSNDebug.LogStr(params));
                EventTracker.userSet(params);
            } catch (Exception e) {
                DSNDebug.LogE("dsn_cyrelio", e);
            }
        }
    }

    public void flushUserSet() {
        sendUserSet(this.userSetParams);
    }

    /**
     * With isFlush false the value waits in userSetParams until the next flushUserSet; with true,
     * everything pending is sent at once.
     */
    public void setUserSetParam(String key, Object value, boolean isFlush) {
        try {
            this.userSetParams.put(key, value);
            if (isFlush) {
                flushUserSet();
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void setModelProperties(DSNModelBase m) {
        try {
            if (this.userProperties == null) {
                this.userProperties = new JSONObject();
            }
            if (m instanceof TextModel) {
                String af_prt = ((TextModel) m).value;
                // An empty text value is replaced by the key constant itself before being stored.
                if (af_prt.isEmpty()) {
                    af_prt = ParamKeys.paramKey39;
                }
                this.userProperties.put(ParamKeys.paramKey39, af_prt);
                // Sends the whole userProperties object, including keys from earlier
                // setBundleProperties calls.
                userSetOnce(this.userProperties);
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void setBundleProperties(DSNBundle bundle) {
        try {
            if (this.userProperties == null) {
                this.userProperties = new JSONObject();
            }
            if (bundle != null) {
                // Bundle entries are merged into userProperties, overwriting same-named keys, and
                // the merged object is sent; a null bundle creates the object but sends nothing.
                for (String key : bundle.getBundle().keySet()) {
                    Object value = bundle.getBundle().get(key);
                    this.userProperties.put(key, value);
                }
                userSetOnce(this.userProperties);
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_cyrelio", e);
        }
    }

    public void userSetOnce(JSONObject properties) {
        if (properties != null) {
            try {
                DSNDebug.LogD("dsn_cyrelio", "userSetOnce:", DSNDebug.LogStr(properties));
                EventTracker.userSetOnce(properties);
            } catch (Exception e) {
                DSNDebug.LogE("dsn_cyrelio", e);
            }
        }
    }
}
