/*
 * Dagger-style factory that builds a ContextBundleHolder from a Context provider and a
 * ContextBundle provider, resolving both on each get call.
 */
package app.di;

import android.content.Context;

public final class ContextFactoryPair implements dagger.internal.Factory {

    private final javax.inject.Provider contextProvider;

    private final javax.inject.Provider bundleProvider;

    public ContextFactoryPair(javax.inject.Provider contextProvider, javax.inject.Provider bundleProvider) {
        this.contextProvider = contextProvider;
        this.bundleProvider = bundleProvider;
    }

    public static ContextFactoryPair create(javax.inject.Provider contextProvider, javax.inject.Provider bundleProvider) {
        return new ContextFactoryPair(contextProvider, bundleProvider);
    }

    /**
     * The bundle arrives as Object and is cast here, so a provider value that is not a
     * ContextBundle throws ClassCastException at this point.
     */
    public static ContextBundleHolder createInstance(Context context, Object bundle) {
        return new ContextBundleHolder(context, (ContextBundle) bundle);
    }

    @Override
    public ContextBundleHolder get() {
        return createInstance((Context) contextProvider.get(), bundleProvider.get());
    }
}
