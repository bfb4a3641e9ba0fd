/*
 * Wraps an ad revenue value in a JSON object with a fixed USD currency and sends it, with the
 * event name, on the CyreLio track of the event bus.
 */
package sdk;

import com.evvevel.util.debug.DSNDebug;

import notification.EventTrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one ad revenue value, in USD, as an event to the CyreLio tracker over the bus.
 */
public class RevenueReporter {

    public void report(String eventName, double value) {
        try {
            JSONObject properties = new JSONObject().put("value", value).put("currency", "USD");
            SdkManager.getEventBus().sendWithArgs2(EventTrack.CyreLio, "aa8c4867e48b03a084436c33b74f72ed", eventName, properties);
        } catch (JSONException e) {
            DSNDebug.LogE("dsn_firebase", e);
        }
    }
}
