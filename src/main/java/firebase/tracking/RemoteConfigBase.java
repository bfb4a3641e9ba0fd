/*
 * Runs Firebase Remote Config for the tracker and turns its values into actions. initRemoteConfig
 * applies settings and defaults, then subscribeToUpdates starts a fetch-and-activate and, once per
 * instance, a real-time update listener. A finished fetch reaches onFetchComplete, which retries
 * up to three times before calling applyConfigUpdate with null for a full pass over all keys; a
 * real-time update activates and passes only the changed keys. applyConfigUpdate routes known keys
 * to the ad manager, revenue config or event bus, hands the rest to the static configListener, and
 * after a full pass starts store setup. The getters read remote config, or return fallbacks while
 * it is null.
 */
package firebase.tracking;

import adapter.FirebaseAdapter;

import app.analytics.ParamKeys;
import app.util.DeviceInfo;
import app.util.StringUtils;

import com.alibaba.fastjson2.JSON;

import callback.ConfigListener;

import com.evvevel.model.DSNFBCData;
import com.evvevel.model.DSNList;
import com.evvevel.util.debug.DSNDebug;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;
import java.util.Set;

import notification.EventTrack;

import sdk.SdkManager;

public abstract class RemoteConfigBase extends FirebaseAdapter {

    /**
     * Remote Config实例对象
     */
    private FirebaseRemoteConfig remoteConfig = null;

    /**
     * Fetch失败次数,需要在3次内
     */
    private int fetchFailCount = 0;

    /**
     * Set once the real-time update listener is added, so a fetch retry does not add another.
     */
    private boolean updatesSubscribed;

    /**
     * Fetch间隔,以秒为单位
     */
    protected int fetchIntervalSeconds = 60;

    /**
     * Config参数变化监听者
     */
    protected static ConfigListener configListener;


    /**
     * Logs the retrieved installation auth token.
     */
    private static void logInstallationToken(Task<InstallationTokenResult> task) {
        // Failure or a null result is only logged; no new request is made.
        if (!task.isSuccessful() || task.getResult() == null) {
            DSNDebug.LogD("dsn_firebase", "FirebaseRemoteConfig Unable to get Installation auth token");
            return;
        }

        DSNDebug.LogD("dsn_firebase", "FirebaseRemoteConfig Installation auth token: ", task.getResult().getToken());
    }


    /**
     * Handles the fetch result, retrying up to three times on failure.
     */
    private void onFetchComplete(Task<Boolean> task) {
        // After a failure, subscribeToUpdates fetches again while fetchFailCount is 1 to 3. The
        // fourth failure falls through and applies whatever config is active. The count is never
        // reset, so the three retries cover the adapter's whole lifetime. A success applies with
        // null keys, which means a full pass.
        if (task.isSuccessful()) {
            DSNDebug.LogD("dsn_firebase", "FirebaseRemoteConfig Config params updated: ", DSNDebug.LogStr(task.getResult().booleanValue()));
        }
        else {
            if (++fetchFailCount <= 3) {
                subscribeToUpdates();
                DSNDebug.LogD("dsn_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed reconnect times ", DSNDebug.LogStr(fetchFailCount));
                return;
            }
            DSNDebug.LogD("dsn_firebase", "FirebaseRemoteConfig Config params updated: Fetch failed");
        }

        applyConfigUpdate(null);
    }

    /**
     * Null updatedKeys means a full pass over every key and enables the one-time actions below; a
     * non-null set visits only those keys. While configListener is null nothing happens, not even
     * store setup.
     */
    private void applyConfigUpdate(Set<String> updatedKeys) {
        final boolean isUpdate = updatedKeys != null;
        if (configListener != null) {
            DSNList<DSNFBCData> datalist = null;
            // With the auto config list resource off, no keys are routed and the listener receives
            // null.
            if(DeviceInfo.getBooleanRes(FirebaseResourceIds.lib_firebase_auto_config_list))
            {
                datalist = new DSNList<>();
                Map<String, FirebaseRemoteConfigValue>  allData = remoteConfig.getAll();

                Set<String> keys = updatedKeys != null ? updatedKeys : allData.keySet();
                for (String key : keys) {
                    // A changed key missing from getAll yields an empty value string and source 0.
                    FirebaseRemoteConfigValue value = allData.get(key);
                    String valueStr = "";
                    int source = 0;
                    if(value != null) {
                        valueStr = value.asString();
                        source = value.getSource();
                        DSNDebug.LogToast("dsn_firebase", "FirebaseRemoteConfig key:", key, "=", valueStr,",source=",DSNDebug.LogSource(source));
                    }
                    else{
                        DSNDebug.LogToast("dsn_firebase", "FirebaseRemoteConfig key:", key);
                    }
                    // 除最后一项外，已处理的参数不放入列表
                    if (key.endsWith(ParamKeys.adObjectSuffix)) {
                        if(!isUpdate) {
                            SdkManager.getAdManager().AddAdObject(valueStr);
                        }
                        continue;
                    } else if (key.endsWith(ParamKeys.revenueConfigSuffix)) {
                        if(!isUpdate) {
                            SdkManager.getRevenueConfig().applyConfig(valueStr);
                        }
                        continue;
                    } else if (key.equals(ParamKeys.ignoredKey) || key.equals(ParamKeys.reservedKey)) {
                        continue;
                    } else if (key.equals(ParamKeys.starFavorSplashKey)) {
                        SdkManager.getEventBus().sendWithArg(EventTrack.StarFavorSplash, "2e42d9dc2bc5224be1c841db0f8ead59", valueStr);
                        continue;
                    } else if (key.equals(ParamKeys.appLuckKey)) {
                        SdkManager.getEventBus().sendWithArg(EventTrack.AppLuck, "2e42d9dc2bc5224be1c841db0f8ead59", valueStr);
                        continue;
                    } else if (key.equals(ParamKeys.mediatedPlatformKey)) {
                        SdkManager.getAdManager().paraAdMediatedPlatformData(valueStr);
                        continue;
                    } else if (key.equals(ParamKeys.admobKey))
                    {
                        SdkManager.getEventBus().sendWithArgs2(EventTrack.AdmobMgr, "067bce1d136a504cf307033b6dfd4fa0", ParamKeys.admobKey, valueStr);
                        continue;
                    }
                    else if (key.equals(ParamKeys.maxKey))
                    {
                        SdkManager.getEventBus().sendWithArgs2(EventTrack.MaxMgr, "067bce1d136a504cf307033b6dfd4fa0", ParamKeys.maxKey, valueStr);
                        continue;
                    }
                    else if (key.equals(ParamKeys.morePayKey))
                    {
                        SdkManager.getEventBus().sendWithArgs2(EventTrack.MorePayMgr, "067bce1d136a504cf307033b6dfd4fa0", ParamKeys.morePayKey, valueStr);
                    }
                    // Each remaining key becomes a list entry; for a missing value only mKey is
                    // set and the other fields keep their defaults.
                    DSNFBCData data = new DSNFBCData();
                    data.mKey = key;
                    if(value != null) {
                        data.mSource = source;
                        data.mDataType = StringUtils.getDataType(key);
                        data.mValue = valueStr;
                    }
                    datalist.addData(data);
                }
            }
            // The listener gets the list before any store setup below starts.
            configListener.onConfigData(datalist);

            // Only a full pass starts store setup: channel 3 starts the store manager, and any
            // other value sends the GooglePlayCore event.
            if (!isUpdate) {
                long channelId = FirebaseAdapter.readLong(ParamKeys.channelKey);
                if (channelId == 3) {
                    SdkManager.getStoreManager().start();
                }
                else
                {
                    SdkManager.getEventBus().send(EventTrack.GooglePlayCore, "d25151f1748d564d1bf0f9ad8918980b");
                }
            }
        }
    }

    /**
     * Needs both remoteConfig and an activity; if either is missing no fetch starts, including a
     * retry from onFetchComplete. Each call that gets past these checks starts a new fetch, but
     * only the first adds the update listener.
     */
    protected void subscribeToUpdates() {
        if(remoteConfig == null) {
            return;
        }

        if (getActivity() != null) {
            remoteConfig.fetchAndActivate().addOnCompleteListener(getActivity(), this::onFetchComplete);
            if (updatesSubscribed) {
                return;
            }
            updatesSubscribed = true;

            remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onUpdate(ConfigUpdate configUpdate) {
                    DSNDebug.LogD("dsn_firebase", "Updated keys: ", DSNDebug.LogStr(configUpdate.getUpdatedKeys()));

                    // Changed keys are applied only after activate completes, and they are applied
                    // even if activation failed, since onComplete does not check the task.
                    remoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(Task task) {
                            applyConfigUpdate(configUpdate.getUpdatedKeys());
                        }
                    });
                }

                @Override
                public void onError(FirebaseRemoteConfigException error) {
                    // Real-time errors are only logged; no new fetch is started.
                    DSNDebug.LogD("dsn_firebase", "Updated onError: ", error.toString());
                }

            });
        }
    }

    /**
     * defaultsResId is handed to setDefaultsAsync as the defaults resource. Settings and defaults
     * are set asynchronously and not awaited before the fetch starts. Any exception is only
     * logged.
     */
    protected void initRemoteConfig(int defaultsResId) {
        try {
            boolean isReqToken = DeviceInfo.getBooleanRes(FirebaseResourceIds.lib_firebase_config_token);
            remoteConfig = FirebaseRemoteConfig.getInstance();

            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            // Debug builds cut the fetch timeout to 10 seconds.
            if (DSNDebug.IsDebug()) {
                builder.setFetchTimeoutInSeconds(10);
            }
            // fetchIntervalSeconds must already hold its final value here; startTracking sets it
            // before calling this.
            FirebaseRemoteConfigSettings config = builder.setMinimumFetchIntervalInSeconds(fetchIntervalSeconds).build();
            remoteConfig.setConfigSettingsAsync(config);
            remoteConfig.setDefaultsAsync(defaultsResId);

            subscribeToUpdates();

            // The token is requested only when the config-token boolean resource is true, and only
            // after the fetch has started.
            if(isReqToken) requestInstallationToken();
        }catch (Exception e){
            DSNDebug.LogE("dsn_firebase",e);
        }
    }

    /**
     * getToken(true) forces a fresh token instead of a cached one; the outcome is only logged.
     */
    public void requestInstallationToken() {
        FirebaseInstallations.getInstance()
                .getToken(true)
                .addOnCompleteListener(task -> logInstallationToken(task));
    }

    /**
     * Config data the game pushes, a JSON object, becomes remote config defaults.
     */
    @Override
    public void onPushData(String data) {
        // Ignored before initRemoteConfig sets remoteConfig and for null or empty data; the parsed
        // JSON object serves as the defaults map.
        if (remoteConfig != null && !StringUtils.isEmpty(data)) {
            remoteConfig.setDefaultsAsync(JSON.parseObject(data));
        }
    }

    @Override
    public double getDouble(String paramKey ){
        // Returns 0 before remote config exists.
        if (remoteConfig != null) {
            return remoteConfig.getDouble(paramKey);
        }
        return  0;
    }

    /**
     * Once remote config exists, its value is returned and defaultValue is ignored. Before that,
     * InterstitialCd gives 300, BackToMainAd gives 1, and any other key gives defaultValue, so
     * getLong("X", 5) returns 5.
     */
    @Override
    public long getLong(String key,long defaultValue) {
        if (remoteConfig != null) {
            return remoteConfig.getLong(key);
        }
        else
        {
            if (key.equals("InterstitialCd")) { // 插屏广告频控时间
                return 300;
            }
            if (key.equals("BackToMainAd")) {
                return 1;
            }
        }
        return defaultValue;
    }

    @Override
    public String getString(String key) {
        // Returns an empty string before remote config exists.
        if (remoteConfig != null) {
            return remoteConfig.getString(key);
        }
        return "";
    }
}
