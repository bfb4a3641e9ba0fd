/*
 * Pool of up to five reusable Bundles shared by all threads. obtain pops a pooled bundle or
 * creates a new one, and recycle clears a bundle and pushes it back.
 */
package app.util;

import android.os.Bundle;

import java.util.Stack;

/** Keeps up to five cleared bundles for reuse. */
public abstract class BundlePool {
    private static Stack<Bundle> pool = new Stack<>();

    public static Bundle obtain() {
        // The lock makes the isEmpty check and the pop one atomic step, so two threads cannot both
        // pass the check for the last bundle.
        synchronized (pool) {
            if (!pool.isEmpty()) {
                return pool.pop();
            }
            return new Bundle();
        }
    }

    public static void recycle(Bundle bundle) {
        // Clearing happens before the lock, so the caller must not touch the bundle after
        // recycling it. Bundles past the fifth are dropped.
        bundle.clear();
        synchronized (pool) {
            if (pool.size() < 5) {
                pool.push(bundle);
            }
        }
    }
}
