/*
 * recycle pushes this object onto EventPool's stack for its runtime class.
 */
package base;

import pool.EventPool;

/**
 * An object kept in the EventPool; recycle hands it back.
 */
public abstract class PoolObject {

    public void recycle() {
        EventPool.release(this);
    }
}
