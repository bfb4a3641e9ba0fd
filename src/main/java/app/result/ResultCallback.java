/*
 * One method that starts the given intent; the result arrives elsewhere.
 */
package app.result;

import android.content.Intent;

/**
 * Starts an activity whose result comes back through the activity's result launcher.
 */
public interface ResultCallback {
    void launch(Intent intent);
}
