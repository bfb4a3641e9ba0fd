package app.analytics;

/**
 * Codes are set explicitly, so reordering the constants keeps each code.
 */
public enum LifecycleState {
    Resume(1),
    Pause(2),
    Stop(3);

    /**
     * The code of the enum value.
     */
    private final int code;

    /**
     * Enum value
     * @param code The code of the enum value.
     */
    LifecycleState(int code) {
        this.code = code;
    }
}
