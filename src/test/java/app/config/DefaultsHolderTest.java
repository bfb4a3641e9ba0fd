package app.config;

import static org.junit.Assert.*;

import org.junit.Test;

public class DefaultsHolderTest {

    @Test
    public void defaultsAreOneSharedEmptyHolder() {
        assertSame(DefaultsHolder.getDefaults(), DefaultsHolder.getDefaults());
        assertNull(DefaultsHolder.getDefaults().value);
    }
}
