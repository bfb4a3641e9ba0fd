/*
 * Checks that ContextFactory builds a new ContextBundle on every get() while passing on the very
 * providers its suppliers give, and that ContextFactoryPair likewise builds a new
 * ContextBundleHolder, each with its own bundle, on every get().
 */
package app.di;

import static org.junit.Assert.*;

import javax.inject.Provider;

import org.junit.Test;

public class ContextFactoryTest {

    @Test
    public void factoriesBuildAFreshBundleEachTime() {
        Provider clock = () -> 1L;
        ContextFactory factory = ContextFactory.create(() -> null, () -> clock, () -> clock);
        ContextBundle bundle = factory.get();
        assertNotSame(bundle, factory.get());
        assertSame(clock, bundle.providerB);
        assertSame(clock, bundle.providerC);

        ContextFactoryPair pair = ContextFactoryPair.create(() -> null, factory);
        ContextBundleHolder holder = pair.get();
        assertNotSame(holder, pair.get());
        assertNotSame(holder.bundle, pair.get().bundle);
    }
}
