/*
 * Static wrappers that forward each call unchanged to StateOps or SuspendOps. Callers get one
 * entry point for running suspend blocks and for merging, applying and restoring state records.
 */
package app.coroutine;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** Static entry points that forward to {@link StateOps} and {@link SuspendOps}. */
public abstract class SuspendUtils {

    /**
     * Returns whatever SuspendOps returns, which for a suspending call may be a suspension marker
     * rather than a final value.
     */
    public static final Object runSuspend(SuspendState suspendState, Function1 block, Continuation continuation) {
        return SuspendOps.runSuspend(suspendState, block, continuation);
    }

    public static final Object runSuspendOnce(SuspendState suspendState, Function1 block, Continuation continuation) {
        return SuspendOps.runSuspendOnce(suspendState, block, continuation);
    }

    public static final void mergeSets(Set target, Set source) {
        StateOps.mergeSets(target, source);
    }

    public static final void applyState(SuspendState suspendState, StateRecord stateRecord) {
        StateOps.applyState(suspendState, stateRecord);
    }

    public static final void restoreState(SuspendState suspendState, StateRecord stateRecord) {
        StateOps.restoreState(suspendState, stateRecord);
    }
}
