package app.util;

/**
 * Wall-clock time in milliseconds.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
