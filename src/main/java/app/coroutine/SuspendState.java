/*
 * Fields are package-private and mutable, written by StateOps and SuspendOps; result and done
 * start as null and false.
 */
package app.coroutine;

/**
 * The state a suspend block runs against: the block's last result, whether it has one yet, and the
 * value that a {@link StateRecord} swaps in and out.
 */
public final class SuspendState {
    Object value;
    Object result;
    boolean done;

    public SuspendState(Object value) {
        this.value = value;
    }
}
