package app.analytics;

/**
 * Codes come from the constructor, not ordinal(), so reordering keeps getCode() stable.
 */
public enum AnalyticsProvider {
    Firebase(1), Singular(2);

    /**
     * The code of the enum instance
     */
    private final int code;

    /**
     * The code of the enum instance
     */
    AnalyticsProvider(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
