/*
 * Single callback whose parameter is an untyped object chosen by the caller.
 */
package app.callback;

/**
 * Told when the app comes back to the foreground.
 */
public interface SignalCallback {
    void onSignal(Object param);
}
