/*
 * Fails fast on a null argument so the error points at the call site rather than at a later use.
 */
package app.common;

/**
 * Argument checks that throw at the caller instead of failing later.
 */
public abstract class Preconditions {

    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
