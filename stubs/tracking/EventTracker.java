// Stand-in for the analytics SDK behind CyreLioTracker: keeps every event and user call it is sent.
package tracking;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventTracker {

    public interface IdCallback {
        void onId(String id);
    }

    public interface PropertiesProvider {
        JSONObject get();
    }

    /**
     * What was sent, in order: each entry holds "type", "name" and "properties".
     */
    public static final List<JSONObject> sent = new ArrayList<>();

    private static PropertiesProvider dynamicProperties;
    private static final List<IdCallback> idCallbacks = new ArrayList<>();

    private EventTracker() {
    }

    public static void track(String eventName) {
        trackWithProperties(eventName, null);
    }

    /**
     * The dynamic properties go under the event's own ones.
     */
    public static void trackWithProperties(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        if (dynamicProperties != null) {
            putAll(merged, dynamicProperties.get());
        }
        putAll(merged, properties);
        record("track", eventName, merged);
    }

    public static void userSet(JSONObject properties) {
        record("user_set", null, copy(properties));
    }

    public static void userSetOnce(JSONObject properties) {
        record("user_set_once", null, copy(properties));
    }

    public static void userAdd(JSONObject properties) {
        record("user_add", null, copy(properties));
    }

    public static void setDynamicProperties(PropertiesProvider provider) {
        dynamicProperties = provider;
    }

    /**
     * Answers once the SDK is set up, at once if it already is.
     */
    public static synchronized void getTrackerId(IdCallback callback) {
        if (TrackingSetup.trackerId != null) {
            callback.onId(TrackingSetup.trackerId);
        } else {
            idCallbacks.add(callback);
        }
    }

    static synchronized void onTrackerId(String id) {
        for (IdCallback callback : idCallbacks) {
            callback.onId(id);
        }
        idCallbacks.clear();
    }

    private static JSONObject copy(JSONObject source) {
        JSONObject copy = new JSONObject();
        putAll(copy, source);
        return copy;
    }

    private static void putAll(JSONObject target, JSONObject source) {
        if (source == null) {
            return;
        }
        try {
            for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static void record(String type, String name, JSONObject properties) {
        try {
            sent.add(new JSONObject().put("type", type).put("name", name).put("properties", properties));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
