/*
 * Starts Google Play's in-app update flow for the current activity, sharing one AppUpdateManager
 * across the process. Both public starters fetch update info asynchronously and open the flow only
 * when Play reports an update of an allowed type, or, for an immediate update, one already under
 * way. The flexible path first registers, once per UpdateManager, a listener that installs the
 * download when it finishes. The activity must forward its result to onActivityResult, which only
 * logs flows that did not end in RESULT_OK.
 */
package update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvevel.util.debug.DSNDebug;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import review.ReviewHelper;

/**
 * Google Play in-app update: immediate or flexible. A flexible update is installed as soon as its
 * download completes. The flow's result comes back through onActivityResult.
 */
public class UpdateManager {
    /** The code the launch delegate routes to the "dsn_google_play_core" adapter. */
    public static final int REQUEST_CODE = 99007;
    /**
     * Static and filled lazily inside the synchronized getter, so every UpdateManager and every
     * thread sees the same manager.
     */
    private static AppUpdateManager appUpdateManager;
    /**
     * Non-null once registered, which keeps a second flexible start from adding another listener.
     */
    private InstallStateUpdatedListener installListener;

    /** Play's manager, or Play's own fake one on a device without the Play Store; one per process. */
    public static synchronized AppUpdateManager getAppUpdateManager(Context context) {
        if (appUpdateManager == null) {
            // Keeps the application context so the process-wide manager does not hold on to
            // whichever activity asked first.
            Context app = context.getApplicationContext();
            appUpdateManager = ReviewHelper.hasPlayStore(app) ? AppUpdateManagerFactory.create(app) : new FakeAppUpdateManager(app);
        }
        return appUpdateManager;
    }

    public void startImmediateUpdate(Activity activity) {
        startUpdate(activity, AppUpdateType.IMMEDIATE);
    }

    public void startFlexibleUpdate(Activity activity) {
        AppUpdateManager manager = getAppUpdateManager(activity);
        if (installListener == null) {
            // Called on every install state change; only DOWNLOADED triggers completeUpdate, which
            // asks Play to install the downloaded update.
            installListener = state -> {
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    manager.completeUpdate();
                }
            };
            manager.registerListener(installListener);
        }
        startUpdate(activity, AppUpdateType.FLEXIBLE);
    }

    private void startUpdate(Activity activity, int updateType) {
        AppUpdateManager manager = getAppUpdateManager(activity);
        // The check is asynchronous: startUpdate returns at once, and the listener decides later
        // on the task's callback.
        manager.getAppUpdateInfo().addOnSuccessListener(info -> {
            DSNDebug.LogD("dsn_google_play_core", "update availability=", String.valueOf(info.updateAvailability()));
            // An immediate update that was already started resumes; otherwise only an available
            // update of an allowed type starts.
            boolean resume = updateType == AppUpdateType.IMMEDIATE && info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
            if (resume || (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(updateType))) {
                try {
                    // Any exception from starting the flow is logged and dropped, and the app
                    // carries on as before.
                    manager.startUpdateFlowForResult(info, activity, AppUpdateOptions.defaultOptions(updateType), REQUEST_CODE);
                } catch (Exception e) {
                    DSNDebug.LogE("dsn_google_play_core", e);
                }
            }
        }).addOnFailureListener(e -> DSNDebug.LogE("dsn_google_play_core", e));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or failed flows are logged; a successful result and other request codes pass
        // silently.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            DSNDebug.LogE("dsn_google_play_core", "update flow ended with result " + resultCode);
        }
    }
}
