// Stand-in for Google's User Messaging Platform: one consent information per process and a form
// that, when consent is required, loads, is answered (all purposes granted, written where UMP keeps
// the IAB TCF values) and dismisses.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static ConsentInformation consentInformation;
    /** How many times the form was shown. */
    public static int formsShown;

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation();
        }
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation info = getConsentInformation(activity);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || activity.isFinishing()) {
                listener.onConsentFormDismissed(new FormError(1, "no activity to show the form"));
                return;
            }
            if (info.getConsentStatus() == 2) {
                formsShown++;
                activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                        .edit().putString("IABTCF_PurposeConsents", "1111111111").apply();
                info.obtain();
            }
            listener.onConsentFormDismissed(null);
        });
    }
}
