// Stand-in for the analytics SDK's event timers: an ended timer is tracked with its running time in seconds.
package tracking;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimerTracker {

    /** Running time so far of each timer, and the start of its current run (0 while paused). */
    private static final Map<String, long[]> timers = new HashMap<>();

    private TimerTracker() {
    }

    public static void start(String eventName) {
        timers.put(eventName, new long[]{0, SystemClock.elapsedRealtime()});
    }

    public static void pause(String eventName) {
        long[] timer = timers.get(eventName);
        if (timer != null && timer[1] != 0) {
            timer[0] += SystemClock.elapsedRealtime() - timer[1];
            timer[1] = 0;
        }
    }

    public static void resume(String eventName) {
        long[] timer = timers.get(eventName);
        if (timer != null && timer[1] == 0) {
            timer[1] = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Without a started timer the event is tracked without a duration.
     */
    public static void end(String eventName, JSONObject properties) {
        pause(eventName);
        long[] timer = timers.remove(eventName);
        JSONObject merged = new JSONObject();
        try {
            if (properties != null) {
                merged = new JSONObject(properties.toString());
            }
            if (timer != null) {
                merged.put("#duration", timer[0] / 1000d);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        EventTracker.trackWithProperties(eventName, merged);
    }
}
