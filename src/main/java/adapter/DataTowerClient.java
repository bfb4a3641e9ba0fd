/*
 * Declares the two tracking calls a CyreLio module must implement; AnalyticsLogger looks it up by
 * key and forwards metrics to trackMetric.
 */
package adapter;

import com.evvevel.adapter.SdkAdapter;

import org.json.JSONObject;

/**
 * Base of the CyreLio tracker registered under "dsn_cyrelio": metrics and events with properties.
 */
public abstract class DataTowerClient extends SdkAdapter {

    public abstract void trackMetric(String category, String action, double value, String label, Object extra);

    public abstract void trackEventWithProperties(String eventName, JSONObject eventParams);
}
