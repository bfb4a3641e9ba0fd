/*
 * Immutable pair of a text and a flag; the constructor takes the flag first.
 */
package data.pair;

public final class TextFlagPair {
    public final String text;
    public final boolean flag;

    public TextFlagPair(boolean flag, String text) {
        this.text = text;
        this.flag = flag;
    }
}
