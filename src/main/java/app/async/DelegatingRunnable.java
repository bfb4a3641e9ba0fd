/*
 * Adapts an AsyncOwner to Runnable: each run() forwards to the owner's callback.onRun().
 */
package app.async;

public final class DelegatingRunnable implements Runnable {
    public final AsyncOwner owner;

    public DelegatingRunnable(AsyncOwner async) {
        this.owner = async;
    }

    @Override
    public final void run() {
        this.owner.callback.onRun();
    }
}
