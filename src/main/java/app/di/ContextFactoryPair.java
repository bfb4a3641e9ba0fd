package app.di;

import android.content.Context;

/**
 * Builds a fresh ContextBundleHolder on every get() call.
 */
public final class ContextFactoryPair implements app.internal.Provider {

    private final app.inject.Provider contextProvider;

    private final app.inject.Provider providerB;

    public ContextFactoryPair(app.inject.Provider contextProvider, app.inject.Provider providerB) {
        this.contextProvider = contextProvider;
        this.providerB = providerB;
    }

    public static ContextFactoryPair create(app.inject.Provider contextProvider, app.inject.Provider providerB) {
        return new ContextFactoryPair(contextProvider, providerB);
    }

    public static ContextBundleHolder createInstance(Context context, Object providerB) {
        // The second argument is cast here, so a value that is not a ContextBundle throws
        // ClassCastException.
        return new ContextBundleHolder(context, (ContextBundle) providerB);
    }

    @Override
    public ContextBundleHolder get() {
        return createInstance((Context) contextProvider.get(), providerB.get());
    }
}
