/*
 * The value is fixed at construction; previous is filled in by StateOps.applyState.
 */
package app.coroutine;

/**
 * A value to apply to a {@link SuspendState}, and the state's value it replaced.
 */
public final class StateRecord {
    final Object value;
    Object previous;

    public StateRecord(Object value) {
        this.value = value;
    }
}
