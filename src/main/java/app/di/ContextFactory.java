/*
 * Dagger-style factory that builds a ContextBundle from three providers. The first provider's
 * value is used as the Context, while the values of the other two are passed on as providers
 * themselves. The constructor and create only store the providers. createInstance lets a caller
 * build a bundle directly from values it has already resolved.
 */
package app.di;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory {

    private final javax.inject.Provider contextProvider;

    private final javax.inject.Provider providerB;

    private final javax.inject.Provider providerC;

    public ContextFactory(javax.inject.Provider contextProvider, javax.inject.Provider providerB, javax.inject.Provider providerC) {
        this.contextProvider = contextProvider;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    public static ContextFactory create(javax.inject.Provider contextProvider, javax.inject.Provider providerB, javax.inject.Provider providerC) {
        return new ContextFactory(contextProvider, providerB, providerC);
    }

    /**
     * Takes already-resolved values, so it neither casts nor queries any provider.
     */
    public static ContextBundle createInstance(Context context, javax.inject.Provider providerB, javax.inject.Provider providerC) {
        return new ContextBundle(context, providerB, providerC);
    }

    @Override
    public ContextBundle get() {
        // All three providers are queried on each call. Their values must be a Context and two
        // javax.inject.Provider instances, or the casts throw.
        return createInstance((Context) contextProvider.get(), (javax.inject.Provider) providerB.get(), (javax.inject.Provider) providerC.get());
    }
}
