package app.di;

import android.content.Context;

/**
 * Builds a fresh ContextBundle on every get() call and caches nothing.
 */
public final class ContextFactory implements app.internal.Provider {

    private final app.inject.Provider contextProvider;

    private final app.inject.Provider providerB;

    private final app.inject.Provider providerC;

    public ContextFactory(app.inject.Provider contextProvider, app.inject.Provider providerB, app.inject.Provider providerC) {
        this.contextProvider = contextProvider;
        this.providerB = providerB;
        this.providerC = providerC;
    }

    public static ContextFactory create(app.inject.Provider contextProvider, app.inject.Provider providerB, app.inject.Provider providerC) {
        return new ContextFactory(contextProvider, providerB, providerC);
    }

    public static ContextBundle createInstance(Context context, app.source.Provider providerB, app.source.Provider providerC) {
        return new ContextBundle(context, providerB, providerC);
    }

    @Override
    public ContextBundle get() {
        // All three providers are queried on each call. Their values must be a Context and two
        // app.source.Provider instances, or the casts throw.
        return createInstance((Context) contextProvider.get(), (app.source.Provider) providerB.get(), (app.source.Provider) providerC.get());
    }
}
