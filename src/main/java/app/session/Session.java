package app.session;

import request.AdRequest;

import context.AdContext;

/**
 * close() is redeclared without "throws Exception", so try-with-resources on a Session needs no
 * catch.
 */
public interface Session extends AutoCloseable {
    Object process(boolean dummy, AdRequest req, AdContext ctx);
    @Override void close();
}
