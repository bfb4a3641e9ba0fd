/*
 * Static get and put helpers over the app's private "dsn_common" preferences, fetched anew on each
 * call; reads fall back to "", 0 or 0.0 when a key is absent. Writes use apply, so they land in
 * memory at once and reach disk later. getSharedString reads a different file, the app's default
 * preferences.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.SdkManager;

/**
 * The SDK's key-value store, kept in the app's private preferences. getSharedString reads the
 * app's default preferences, where consent SDKs write the IAB TCF values.
 */
public abstract class PrefsStore {

    private static final String NAME = "dsn_common";

    private static SharedPreferences prefs() {
        return SdkManager.getHost().getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getSharedString(String key) {
        Context context = SdkManager.getHost().getApplication();
        // The default preferences file is named after the package plus "_preferences", so this
        // reads the same store as the platform's default preferences.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply reports no failure, and a read right after it already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static float getFloat(String key) {
        return prefs().getFloat(key, 0f);
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }
}
