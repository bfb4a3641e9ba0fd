/*
 * Gives the system wall-clock time in milliseconds through two interchangeable static calls.
 */
package app.util;

/**
 * Wall-clock time in milliseconds.
 */
public abstract class TimeUtil {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
