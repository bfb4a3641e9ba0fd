/*
 * Two tracking calls for a pay channel; the extra map and properties carry whatever fields the
 * caller adds.
 */
package app.tracking;

import org.json.JSONObject;

import java.util.Map;

/**
 * The CyreLio analytics module as the pay channels see it ("dsn_cyrelio"): a purchase with its
 * revenue, and a named event with properties.
 */
public interface CyreLioClient {

    void trackPurchase(String orderId, String productId, double amount, String currency, Map<String, Object> extra);

    void trackEvent(String eventName, JSONObject properties);
}
