/*
 * Detects a notch from the window's insets.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen shape queries.
 */
public abstract class ScreenUtils {

    /**
     * True when the screen has a display cutout (a notch) over the window.
     */
    public static boolean hasNotch(Activity activity) {
        // Cutout data exists from API 28 on; the insets are null until the decor view is attached,
        // so a call before then gives false.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
