/*
 * Wraps a value in a ValueHolder, honouring a default-argument mask.
 */
package app.config;

import state.ValueHolder;

/**
 * Builds the defaults holder.
 */
final class DefaultsFactory {

    private DefaultsFactory() {
    }

    /**
     * Called in the form of a call with default arguments: bit 0 of the mask set means the value
     * is left at its default, none. The marker is unused.
     */
    static ValueHolder create(Object value, int defaultsMask, Object marker) {
        // With mask 1 or 3 the holder gets null whatever value is passed; with 0 or 2 it gets the
        // value.
        return new ValueHolder((defaultsMask & 1) != 0 ? null : value);
    }
}
