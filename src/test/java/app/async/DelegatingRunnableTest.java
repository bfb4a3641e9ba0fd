/*
 * Checks that DelegatingRunnable reads its owner's callback when it runs: the callback is set
 * after construction and still runs.
 */
package app.async;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DelegatingRunnableTest {

    @Test
    public void runsTheOwnersCallbackOfRunTime() {
        AsyncOwner owner = new AsyncOwner();
        DelegatingRunnable runnable = new DelegatingRunnable(owner);
        StringBuilder ran = new StringBuilder();
        owner.callback = () -> ran.append("run");
        runnable.run();
        assertEquals("run", ran.toString());
    }
}
