/*
 * Holds a public callback that stays null until something sets it.
 */
package app.async;

/**
 * Owns the callback that a {@link DelegatingRunnable} runs.
 */
public class AsyncOwner {
    public Callback callback;

    public interface Callback {
        void onRun();
    }
}
