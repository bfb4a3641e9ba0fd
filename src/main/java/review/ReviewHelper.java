/*
 * Checks for the Play Store package and picks the real or the fake Play review manager. It then
 * requests a review flow and, when that request succeeds, launches the flow on the given activity;
 * failures are only logged.
 */
package review;

import android.app.Activity;
import android.content.Context;

import com.evvevel.util.debug.DSNDebug;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

/**
 * Asks Google Play for the in-app review flow and launches it. On a device without the Play Store
 * Play's own fake manager answers instead.
 */
public class ReviewHelper {

    public void requestReview(Activity activity) {
        // The same manager both requests and launches the flow, since the launch needs the
        // ReviewInfo the request returned.
        ReviewManager manager = hasPlayStore(activity) ? ReviewManagerFactory.create(activity) : new FakeReviewManager(activity);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                manager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(flow -> {
                    DSNDebug.LogD("dsn_google_play_core", "review flow finished");
                });
            } else {
                DSNDebug.LogE("dsn_google_play_core", task.getException());
            }
        });
    }

    public static boolean hasPlayStore(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
