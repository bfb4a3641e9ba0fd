package app.functional;

/**
 * Common type of the function steps that can be chained.
 */
public interface BaseFunction {
}
