package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Runs a named operation with the given block in the given context.
 */
public interface Runner {

    Object execute(String operationName, Function1 block, Continuation context);
}
