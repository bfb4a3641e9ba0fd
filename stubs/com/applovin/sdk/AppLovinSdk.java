// Stand-in for AppLovin's SDK entry point: initialize calls back on the main thread and marks the SDK started.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private volatile boolean initialized;
    private AppLovinSdkInitializationConfiguration initConfiguration;

    private AppLovinSdk(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context);
        }
        return instance;
    }

    /** The context of the first getInstance call, for the views that the ads build. */
    public static Context context() {
        return instance != null ? instance.context : null;
    }

    public void initialize(AppLovinSdkInitializationConfiguration config, SdkInitializationListener listener) {
        initConfiguration = config;
        // Initialization always succeeds on the next main-loop turn and contacts no server, unlike
        // the MAX SDK.
        MAIN.post(() -> {
            initialized = true;
            if (listener != null) {
                listener.onSdkInitialized(configuration);
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public void showMediationDebugger() {
        // This only writes a log line, while the MAX SDK opens its mediation debugger screen.
        Log.i("AppLovinSdk", "mediation debugger for sdk key " + (initConfiguration != null ? initConfiguration.getSdkKey() : null));
    }
}
