package ignite.bridge;

/**
 * What holds an Ignite service connection.
 */
public interface IgniteServiceOwner {
}
