/*
 * A pool object whose clear is a no-op until a subclass overrides it.
 */
package reuse;

import base.PoolObject;

/**
 * A pooled object whose clear resets what it holds before it is handed out again.
 */
public abstract class Reusable extends PoolObject {

    public void clear() {
    }
}
