package store;

/**
 * A store that a session provider hands out.
 */
public interface Store {
}
