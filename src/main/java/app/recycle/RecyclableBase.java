/*
 * Subclasses reset every field in clear so a reused record carries no old data.
 */
package app.recycle;

/**
 * A pooled record that resets its own fields before reuse.
 */
public abstract class RecyclableBase {

    public abstract void clear();
}
