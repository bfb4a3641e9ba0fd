/*
 * Immutable pair of a context and a ContextBundle; the two contexts are stored separately and need
 * not be the same object.
 */
package app.di;

import android.content.Context;

/**
 * A context with the {@link ContextBundle} it was given.
 */
public final class ContextBundleHolder {
    public final Context context;
    public final ContextBundle bundle;

    public ContextBundleHolder(Context context, ContextBundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }
}
