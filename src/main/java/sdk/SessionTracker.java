/*
 * Accumulates foreground time in PrefsStore under totalPlayTimeKey: resume marks when a stretch
 * began, pause folds the elapsed stretch into the stored total, and getTotalPlayTime adds the
 * running stretch without writing it.
 */
package sdk;

import app.analytics.ParamKeys;
import app.util.PrefsStore;

/**
 * The game's session: started at launch, paused and resumed with the activity. Each stretch in
 * the foreground is added to the stored total play time, in milliseconds.
 */
public class SessionTracker {

    private boolean active;
    private long since;

    public void start() {
        resume();
    }

    public void pause() {
        // The total is computed and saved before active clears; in the other order the running
        // stretch would be lost. Stored 10000, resumed at 5000, paused at 8000: 13000 is stored.
        PrefsStore.putLong(ParamKeys.totalPlayTimeKey, getTotalPlayTime());
        active = false;
    }

    /**
     * The stored total with the running stretch, so far.
     */
    public long getTotalPlayTime() {
        return PrefsStore.getLong(ParamKeys.totalPlayTimeKey) + (active ? System.currentTimeMillis() - since : 0);
    }

    public void resume() {
        active = true;
        since = System.currentTimeMillis();
    }

    public boolean isActive() {
        return active;
    }
}
