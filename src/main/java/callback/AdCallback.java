/*
 * Single-method callback that receives one advertising id string as its result.
 */
package callback;

/** Receives the advertising id that DeviceInfo.fetchAdvertisingId has stored or fetched. */
public interface AdCallback {
    void onResult(String result);
}
