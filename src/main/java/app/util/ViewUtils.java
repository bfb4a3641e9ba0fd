/*
 * Display and feedback helpers: dp-to-pixel conversion from a display-metrics object cached on
 * first use, and a vibration call that first checks for, or asks for, the vibrate permission.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.evvevel.util.debug.DSNDebug;

import sdk.SdkManager;

public abstract class ViewUtils {
    /**
     * Taken from the first context passed in and never refreshed, so later contexts and
     * configuration changes do not affect it.
     */
    private static DisplayMetrics displayMetrics;

    public static float getDensity(Context context) {
        return getDisplayMetrics(context).density;
    }

    /**
     * Adding 0.5 and then truncating rounds toward zero for negatives: -10 dp at density 2.625 is
     * -26.25, giving -25 here but -26 with dpToPxRounded.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * getDensity(context)) + 0.5f);
    }

    public static int dpToPxRounded(Context context, float dp) {
        return Math.round(dp * getDensity(context));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }

        return displayMetrics;
    }

    /**
     * When the permission is missing, context must be an Activity for the cast below. A request is
     * made only if that activity is not finishing, and false is returned either way.
     */
    public static boolean checkVibratePermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.VIBRATE") != PackageManager.PERMISSION_GRANTED) {
            if (!((Activity) context).isFinishing()) {
                SdkManager.getPermissionHelper().requestPermission("android.permission.VIBRATE", null);
            }
            return false;
        }
        return true;
    }

    public static void vibrate(Context context, long time) {
        if (!checkVibratePermission(context)) {
            return;
        }

        try {
            Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
            if (vibrator != null && vibrator.hasVibrator()) {
                // Cancelling first stops any vibration still running.
                vibrator.cancel();
                // Devices on API 26 and later take a one-shot effect at the default amplitude;
                // older ones use the duration-only call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(time, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(time);
                }
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
    }
}
