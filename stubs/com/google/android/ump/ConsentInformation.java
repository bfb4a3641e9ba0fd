// Stand-in for Google's User Messaging Platform: consent information. An update reveals the status
// a test set with setConsentStatus (or fails with the error it set) and answers on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    /** 0 unknown, 1 not required, 2 required, 3 obtained. */
    private int consentStatus;
    private int regionStatus = 1;
    private FormError updateError;
    private long updateDelayMs;
    private int updateCount;

    public enum PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** The status the next update reveals (as the user's region and earlier answers would). */
    public void setConsentStatus(int status) {
        regionStatus = status;
    }

    /** Makes the following updates fail with this error; null lets them succeed again. */
    public void setUpdateError(FormError error) {
        updateError = error;
    }

    /** How long an update takes before it answers. */
    public void setUpdateDelay(long delayMs) {
        updateDelayMs = delayMs;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        updateCount++;
        final FormError error = updateError;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
            } else {
                if (consentStatus != 3) {
                    consentStatus = regionStatus;
                }
                success.onConsentInfoUpdateSuccess();
            }
        }, updateDelayMs);
    }

    /** How many updates were asked for. */
    public int getUpdateCount() {
        return updateCount;
    }

    public int getConsentStatus() {
        return consentStatus;
    }

    public boolean canRequestAds() {
        return consentStatus == 1 || consentStatus == 3;
    }

    /**
     * The status here comes from the consent status alone (1 gives NOT_REQUIRED, and 2 or 3 give
     * REQUIRED), whereas UMP reports it separately, from what its server says applies to the user.
     */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (consentStatus == 0) {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        return consentStatus == 1 ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void reset() {
        consentStatus = 0;
    }

    /** The form was answered: consent is obtained. */
    void obtain() {
        consentStatus = 3;
    }
}
