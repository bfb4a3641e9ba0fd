/*
 * Ad-request session whose close() override declares no checked exception, unlike AutoCloseable's.
 */
package app.session;

import request.AdRequest;

import kotlin.coroutines.Continuation;

public interface Session extends AutoCloseable {
    Object process(boolean dummy, AdRequest req, Continuation ctx);
    @Override void close();
}
