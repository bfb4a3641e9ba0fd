package app.coroutine;

import blocks.AdPayload;

import context.AdContext;

/**
 * Runs a named operation with the given block in the given context.
 */
public interface Runner {

    Object execute(String operationName, AdPayload params, AdContext context);
}
