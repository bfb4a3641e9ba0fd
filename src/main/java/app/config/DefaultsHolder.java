/*
 * Builds one ValueHolder at class load and returns that same instance to every caller.
 */
package app.config;

import state.ValueHolder;

public abstract class DefaultsHolder {
    private static final ValueHolder defaults = DefaultsFactory.create(null, 1, null);

    public static final ValueHolder getDefaults() {
        return defaults;
    }
}
