/*
 * Forwards one metric to the registered CyreLio module, reordering the arguments into
 * trackMetric's (category, action, value, label, extra) order with no extra data.
 */
package analytics;

import adapter.DataTowerClient;

import sdk.SdkManager;

/**
 * Logs a metric (category, action, label, value) to the CyreLio tracker. Nothing is sent while
 * "dsn_cyrelio" is not registered.
 */
public abstract class AnalyticsLogger {

    public static void log(String category, String action, String label, double value) {
        DataTowerClient client = SdkManager.getAdapterManager().getAdapter("dsn_cyrelio");
        if (client != null) {
            client.trackMetric(category, action, value, label, null);
        }
    }
}
