/*
 * Lets each tracker override only the reports it supports, since every default here is empty.
 */
package app.tracking;

import com.evvevel.ad.data.DSNAdRevenueData;
import com.evvevel.adapter.SdkAdapter;

import org.json.JSONObject;

/**
 * An attribution tracker module ("dsn_singular", "dsn_adjust", "dsn_appsflyer",
 * "dsn_pangle_track"): ad revenue, purchase revenue and named events. Every call does nothing
 * here; a tracker overrides what it reports. Data handed in is recycled after the call.
 */
public abstract class SingularTracker extends SdkAdapter {

    /**
     * The data must not be kept past the call, because the caller recycles it afterwards.
     */
    public void trackAdRevenue(DSNAdRevenueData data) {
    }

    public void trackRevenue(String currency, double revenue, Object purchase) {
    }

    public void trackEvent(String eventName, JSONObject data) {
    }
}
