/*
 * Holds the abstract analytics and remote config calls a Firebase module implements, and adds two
 * concrete pieces: a static long lookup that works without a registered module, and a string
 * lookup that falls back to the local config asset. The user-property switch is a plain flag that
 * setOptionEnabled stores and isUserPropertyEnabled reads; it is up to subclasses to consult it.
 */
package adapter;

import android.os.Bundle;

import app.util.StringUtils;

import com.evvevel.ad.data.DSNAdInfo;
import com.evvevel.adapter.SdkAdapter;
import com.evvevel.util.DSNBundle;

import sdk.SdkManager;

/**
 * Base of the Firebase tracker registered under "dsn_firebase": the analytics calls and remote
 * config getters the SDK reaches through SdkManager.getAnalytics() and getRemoteConfig(), plus the
 * user-property option the game switches.
 */
public abstract class FirebaseAdapter extends SdkAdapter {

    /**
     * Set once tracking is started.
     */
    protected boolean initialized = false;

    /**
     * True until the game turns it off; nothing in this class sets it back.
     */
    private boolean userPropertyEnabled = true;

    /**
     * The registered adapter's long value, 0 while "dsn_firebase" is not registered.
     */
    public static long readLong(String key) {
        FirebaseAdapter adapter = SdkManager.getAdapterManager().getFirebaseAdapter();
        // The 0 passed as default goes to the module's getLong too, so an unregistered module and
        // a missing key both give 0.
        return adapter != null ? adapter.getLong(key, 0) : 0;
    }

    public abstract void logEvent(String eventName);

    public abstract void logEvent(String eventName, Bundle bundle);

    public abstract void logEvent(String eventName, DSNBundle params);

    public abstract void setUserProperty(String key, String value);

    public abstract void setConsentMode();

    public abstract void logAdRevenue(DSNAdInfo adInfo);

    public abstract void logCmpEvents();

    public abstract double getDouble(String paramKey);

    public abstract long getLong(String key, long defaultValue);

    public abstract String getString(String key);

    /**
     * The remote value wins; an empty one falls back to the config asset's "other" value.
     */
    public String getOtherString(String key) {
        String value = getString(key);
        return StringUtils.isEmpty(value) ? SdkManager.getConfigs().getOtherString(key) : value;
    }

    /**
     * Config data pushed by the game. Subclasses holding remote config take it as defaults.
     */
    public void onPushData(String data) {
    }

    public boolean isUserPropertyEnabled() {
        return userPropertyEnabled;
    }

    public void setOptionEnabled(boolean enabled) {
        userPropertyEnabled = enabled;
    }
}
