package core;

/**
 * Root type of the config classes.
 */
public abstract class Base {
}
