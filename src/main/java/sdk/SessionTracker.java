package sdk;

/**
 * Whether the game's session is running in the foreground: started at launch, paused and resumed
 * with the activity.
 */
public class SessionTracker {

    private boolean active;

    public void start() {
        active = true;
    }

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }
}
