/*
 * Marker subtype of Runner that declares no members of its own.
 */
package app.coroutine;

public interface TaskHandler extends Runner {
}
