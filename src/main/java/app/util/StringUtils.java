/*
 * Static null-tolerant string helpers, plus a mapping from a key's type suffix to a small type
 * code.
 */
package app.util;

/**
 * Null-safe string checks, and the value types that a key's suffix names.
 */
public abstract class StringUtils {

    private static final String[] TYPE_SUFFIXES = {"_int", "_long", "_double", "_bool"};

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    public static boolean isBlank(String s) {
        // Unlike isEmpty, text of only whitespace counts as blank.
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(String s, String prefix) {
        return s != null && prefix != null && s.startsWith(prefix);
    }

    public static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    /** Splits a comma-separated list such as an evaluator ">=,1.5,<,3". */
    public static String[] split(String s) {
        // An empty or null string gives an empty array; trailing empty items are dropped, so
        // "a,b,," gives two items.
        return isEmpty(s) ? new String[0] : s.split(",");
    }

    /**
     * 1 for a key ending in "_int", 2 "_long", 3 "_double", 4 "_bool"; 0 for a plain string.
     */
    public static int getValueType(String key) {
        // Suffixes are tried in order and do not overlap: "level_int" gives 1, and null gives 0.
        for (int i = 0; key != null && i < TYPE_SUFFIXES.length; i++) {
            if (key.endsWith(TYPE_SUFFIXES[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    public static int getDataType(String key) {
        return getValueType(key);
    }
}
