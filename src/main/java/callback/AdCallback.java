package callback;

/** Receives the advertising id that DeviceInfo.fetchAdvertisingId already holds. */
public interface AdCallback {
    void onResult(String result);
}
