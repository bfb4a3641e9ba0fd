package data.pair;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextFlagPairTest {

    @Test
    public void takesFlagThenText() {
        TextFlagPair pair = new TextFlagPair(true, "text");
        assertTrue(pair.flag);
        assertEquals("text", pair.text);
    }
}
