/*
 * Immutable triple of a context and two providers passed together; the constructor stores them as
 * given, nulls included.
 */
package app.di;

import android.content.Context;

import javax.inject.Provider;

/**
 * A context with the two providers built beside it.
 */
public final class ContextBundle {
    public final Context context;
    public final Provider providerB;
    public final Provider providerC;

    public ContextBundle(Context context, Provider providerB, Provider providerC) {
        this.context = context;
        this.providerB = providerB;
        this.providerC = providerC;
    }
}
