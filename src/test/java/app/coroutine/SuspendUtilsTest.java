/*
 * Exercises SuspendUtils on a SuspendState: runSuspendOnce caches the first result, runSuspend
 * reruns the block and replaces that result, state records apply and restore a value, and sets
 * merge in place.
 */
package app.coroutine;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import org.junit.Test;

public class SuspendUtilsTest {

    @Test
    public void runSuspendOnceKeepsTheFirstResult() {
        int[] runs = {0};
        Function1<Object, Object> block = continuation -> ++runs[0];
        SuspendState state = new SuspendState(null);
        assertEquals(1, SuspendUtils.runSuspendOnce(state, block, null));
        assertEquals(1, SuspendUtils.runSuspendOnce(state, block, null));
        // runSuspend runs the block again, bringing the count to 2, and the next runSuspendOnce
        // returns that new result rather than 1.
        assertEquals(2, SuspendUtils.runSuspend(state, block, null));
        assertEquals(2, SuspendUtils.runSuspendOnce(state, block, null));
    }

    @Test
    public void recordsApplyAndRestoreAndSetsMerge() {
        SuspendState state = new SuspendState("old");
        StateRecord record = new StateRecord("new");
        // Applying swaps in the record's value; restoring brings back the value held before.
        SuspendUtils.applyState(state, record);
        assertEquals("new", state.value);
        SuspendUtils.restoreState(state, record);
        assertEquals("old", state.value);

        Set<String> target = new HashSet<>(Set.of("a"));
        SuspendUtils.mergeSets(target, Set.of("b"));
        assertEquals(Set.of("a", "b"), target);
    }
}
