package request;

/**
 * A request that a session processes.
 */
public interface AdRequest {
}
