/*
 * Function that takes a context, an input string and the previous step's result, and returns an
 * Object.
 */
package app.functional;

public interface ObjectTriFunction extends BaseFunction {
    Object apply(Object context, String input, Object previousData);
}
