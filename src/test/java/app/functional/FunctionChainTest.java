/*
 * Checks the two ways of chaining three-argument functions: StringFuncs.combine passes the first
 * result to the second function as its input, while ObjectChainUtil.combine passes it as the
 * previous data.
 */
package app.functional;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FunctionChainTest {

    @Test
    public void stringChainFeedsFirstResultAsSecondInput() {
        StringTriFunction first = (ctx, input, previous) -> input + "1" + previous;
        StringTriFunction second = (ctx, input, previous) -> ctx + input + "2" + previous;
        // Trace: first gives "a1p", then second("c", "a1p", "p") gives "ca1p2p".
        assertEquals("c" + "a1p" + "2p", StringFuncs.combine(first, second).apply("c", "a", "p"));
    }

    @Test
    public void objectChainFeedsFirstResultAsSecondPreviousData() {
        ObjectTriFunction first = (ctx, input, previous) -> input + "1" + previous;
        ObjectTriFunction second = (ctx, input, previous) -> ctx + input + "2" + previous;
        // Trace: first gives "a1p", then second("c", "a", "a1p") gives "ca2a1p".
        assertEquals("c" + "a2" + "a1p", ObjectChainUtil.combine(first, second).apply("c", "a", "p"));
    }
}
