// Stand-in for Firebase Remote Config: serves the defaults it is given and the values a test publishes as the server's.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;


public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> server = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private final List<ConfigUpdateListener> updateListeners = new ArrayList<>();
    private int failingFetches;

    /**
     * Needs the default FirebaseApp, as the real library does.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * The settings are ignored, so every fetch runs at once; the real method applies the fetch
     * timeout and the minimum fetch interval.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Reads an XML resource of entry elements, each with a key and a value.
     */
    public Task<Void> setDefaultsAsync(int resourceId) {
        // Both overloads merge into the defaults already held, so keys from an earlier call stay,
        // while the real library replaces the whole default set on each call.
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (type == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (type == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText());
                    key = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Fails while failNextFetches has failures left, else takes the server's values and
     * activates them.
     */
    public Task<Boolean> fetchAndActivate() {
        if (failingFetches > 0) {
            failingFetches--;
            return Tasks.forException(new FirebaseRemoteConfigException("fetch failed"));
        }
        fetched.clear();
        fetched.putAll(server);
        return activate();
    }

    public Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    /**
     * Returns nothing, so a listener can never be removed; the real method returns a registration
     * whose remove() stops the updates.
     */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
        updateListeners.add(listener);
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String key : defaults.keySet()) {
            all.put(key, getValue(key));
        }
        for (String key : active.keySet()) {
            all.put(key, getValue(key));
        }
        return all;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        if (active.containsKey(key)) {
            return new FirebaseRemoteConfigValue(active.get(key), VALUE_SOURCE_REMOTE);
        }
        if (defaults.containsKey(key)) {
            return new FirebaseRemoteConfigValue(defaults.get(key), VALUE_SOURCE_DEFAULT);
        }
        return new FirebaseRemoteConfigValue("", VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public long getLong(String key) {
        // A value that is not a number gives 0 here, as in getDouble, while the real getters fall
        // back to the key's default before giving 0.
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The server side, for a test: publishes values, and real-time listeners hear of the keys
     * that changed (they still have to activate them).
     */
    public void publish(Map<String, String> values) {
        Set<String> changed = new HashSet<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (!Objects.equals(server.put(entry.getKey(), entry.getValue()), entry.getValue())) {
                changed.add(entry.getKey());
            }
        }
        if (changed.isEmpty()) {
            return;
        }
        fetched.clear();
        fetched.putAll(server);
        for (ConfigUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onUpdate(new ConfigUpdate(changed));
        }
    }

    /**
     * The server side, for a test: the next count fetches fail.
     */
    public void failNextFetches(int count) {
        failingFetches = count;
    }
}
