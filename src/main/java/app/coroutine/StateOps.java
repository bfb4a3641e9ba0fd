/*
 * Static helpers that swap a StateRecord's value into a SuspendState and back; each restore must
 * follow the apply of the same record.
 */
package app.coroutine;

import java.util.Set;

/** Applies and restores {@link StateRecord}s on a {@link SuspendState}. */
final class StateOps {

    private StateOps() {
    }

    /** Adds every element of the second set to the first. */
    static void mergeSets(Set target, Set source) {
        target.addAll(source);
    }

    /** Puts the record's value into the state, keeping the value it replaces in the record. */
    static void applyState(SuspendState state, StateRecord record) {
        // Example: state holds "a", record holds "b": apply leaves the state at "b" and previous
        // at "a"; restore puts "a" back even if the state changed meanwhile.
        record.previous = state.value;
        state.value = record.value;
    }

    /** Puts back the value the record replaced. */
    static void restoreState(SuspendState state, StateRecord record) {
        state.value = record.previous;
    }
}
