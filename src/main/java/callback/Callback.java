/*
 * Single-method callback for consent results, carrying a numeric code and a message.
 */
package callback;

/** Result of a consent request: 0 info loaded or already authorized, 1 ads may not be requested, 3 ads may be requested. */
public interface Callback {
    void onCallBack(int code, String message);
}
