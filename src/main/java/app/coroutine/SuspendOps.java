/*
 * Runs a suspend block and caches a direct result in its SuspendState.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

/** Runs suspend blocks against a {@link SuspendState}. */
final class SuspendOps {

    private SuspendOps() {
    }

    /** Runs the block and keeps its result, unless it suspended. */
    static Object runSuspend(SuspendState state, Function1 block, Continuation continuation) {
        Object result = block.invoke(continuation);
        // A suspended block returns the marker now and its result later through the continuation,
        // so nothing is cached and done stays false; a later runSuspendOnce runs the block again.
        // A null result still counts as done.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            state.result = result;
            state.done = true;
        }
        return result;
    }

    /** Runs the block only while the state has no result yet; after that returns the kept result. */
    static Object runSuspendOnce(SuspendState state, Function1 block, Continuation continuation) {
        return state.done ? state.result : runSuspend(state, block, continuation);
    }
}
