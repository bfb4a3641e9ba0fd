package callback;

/**
 * What a mediation adapter's load calls back to; the units hand one in and wait on nothing.
 */
public interface AdLoadCallback {
}
