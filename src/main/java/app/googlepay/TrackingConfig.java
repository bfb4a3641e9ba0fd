/*
 * Reads the flag from the config service on every call rather than caching it.
 */
package app.googlepay;

import sdk.SdkManager;

/**
 * Whether purchase revenue is kept from the attribution trackers: the config asset's "other"
 * value "filter_track", off unless it reads "true".
 */
public class TrackingConfig {

    public boolean isRevenueFiltered() {
        return SdkManager.getConfigService().getOtherBool("filter_track");
    }
}
