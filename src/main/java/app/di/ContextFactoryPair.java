package app.di;

import android.content.Context;

/**
 * Builds a fresh ContextBundleHolder on every get() call.
 */
public final class ContextFactoryPair implements dagger.internal.Factory {

    private final javax.inject.Provider contextProvider;

    private final javax.inject.Provider providerB;

    public ContextFactoryPair(javax.inject.Provider contextProvider, javax.inject.Provider providerB) {
        this.contextProvider = contextProvider;
        this.providerB = providerB;
    }

    public static ContextFactoryPair create(javax.inject.Provider contextProvider, javax.inject.Provider providerB) {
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
