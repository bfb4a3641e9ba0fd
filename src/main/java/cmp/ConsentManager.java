/*
 * Drives the Google UMP consent flow as a process-wide adapter. A request records its activity,
 * callback and type, then either answers at once from cached state or asks UMP for fresh consent
 * info. A successful update may load and show the form. Form results are stored in preferences,
 * passed to the consent observer, and reported to the callback. Failed updates retry with a
 * growing delay, at most three times in a row.
 */
package cmp;

import android.app.Activity;
import android.app.Application;

import com.evvevel.util.debug.DSNDebug;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.TimeUnit;

import adapter.ConsentAdapter;

import callback.Callback;

import app.util.PrefsStore;

import app.analytics.ParamKeys;

import sdk.SdkManager;

/**
 * Google UMP consent adapter: requests consent information and shows the consent form when required.
 */
public class ConsentManager extends ConsentAdapter {
    /** Activity used to request consent information and show the form. */
    Activity activity;
    /**
     * Fetched from UMP on each request. Reads of it elsewhere assume a request has run first.
     */
    private ConsentInformation consentInformation;
    /** Application used to obtain the consent information. */
    private Application application;
    private Callback callback = null;
    /** Name of the last consent status reported by UMP. */
    private String consentStatusName;
    /** Request type; 0 arms the load timeout, 1 skips showing the form after loading. */
    private int requestType;
    /** Indicates whether a consent request is in progress. */
    private boolean loading = false;
    /** Number of failed consent info updates since the last success. */
    private int retryCount;
    /** True when a consent update is already running or scheduled. */
    private boolean retryPending;
    /** Singleton instance of ConsentManager. */
    private static ConsentManager instance;
    /** True after a show attempt has been triggered in this cycle. */
    private boolean showTriggered;

    public ConsentManager() {
        logVersionName("dsn_google_cmp", "com.evvevel.google.cmp.BuildConfig");
    }

    /**
     * Creates the instance on first use and registers it with the adapter registry under the
     * google cmp key, once per process.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
            SdkManager.registry().addAdapters("dsn_google_cmp", instance);
        }
        return instance;
    }

    /**
     * Runs after the UMP form flow ends, whether the form was shown or not. Callback code 3 means
     * ads may be requested and 1 means they may not; the caller may already have had code 0 when
     * the update succeeded.
     */
    private void onFormDismissed(final boolean consentRequired, FormError formError) {
        if (formError != null) {
            DSNDebug.LogD("dsn_google_cmp", "CMP show fail");

            retryPending = false;

            DSNDebug.LogE("dsn_google_cmp", formError.getErrorCode() + ",e:" + formError.getMessage());
        } else {
            DSNDebug.LogD("dsn_google_cmp", "CMP loadAndShowConsentFormIfRequired");
        }

        if (consentRequired) {
            PrefsStore.putString(ParamKeys.cmpShowResult, formError != null ? "show_fail" : "show_success");
        } else {
            PrefsStore.putString(ParamKeys.cmpShowResult, "not_request");
        }

        // Cases follow UMP's ConsentStatus values: 0 unknown, 1 not required, 2 required, 3
        // obtained. Every case except "not_required" sets consentAuthorized.
        switch (consentInformation.getConsentStatus()) {
            case 0:
                consentStatusName = "unknown";
                PrefsStore.putString(ParamKeys.cmpConsentStatus, consentStatusName);
                consentAuthorized = true;
                break;
            case 1:
                consentStatusName = "not_required";
                PrefsStore.putString(ParamKeys.cmpConsentStatus, consentStatusName);
                break;
            case 2:
                consentStatusName = "request";
                PrefsStore.putString(ParamKeys.cmpConsentStatus, consentStatusName);
                consentAuthorized = true;
                break;
            case 3:
                consentStatusName = "obtained";
                PrefsStore.putString(ParamKeys.cmpConsentStatus, consentStatusName);
                consentAuthorized = true;
                break;
        }

        if (SdkManager.getConsentObserver() != null) {
            SdkManager.getConsentObserver().onConsentChecked();
            SdkManager.getConsentObserver().onConsentFormResult();
        }

        if (consentInformation.canRequestAds()) {
            canRequestAds = true;
            if (callback != null) {
                callback.onCallBack(3, null);
            }
        } else if (callback != null) {
            callback.onCallBack(1, null);
        }
        showTriggered = false;
    }

    /**
     * Runs 5 s after a type-0 request. If the request is still loading, it reports code 1 and
     * drops the callback. Switching to type 1 keeps a late successful update from showing the
     * form.
     */
    private void onLoadTimeout() {
        if (loading) {
            DSNDebug.LogD("dsn_google_cmp", "CMP load time out");

            PrefsStore.putString(ParamKeys.cmpShowResult, "time_out");

            if (SdkManager.getConsentObserver() != null) {
                SdkManager.getConsentObserver().onConsentChecked();
            }
            requestType = 1;
            if (callback != null) {
                callback.onCallBack(1, null);

                callback = null;
            }
        }
    }

    @Override
    public boolean isConsentAuthorized() {
        return consentAuthorized;
    }

    /**
     * Code 0 goes out before the form step. Success clears the failure count, so a later failure
     * starts again from a 2 s base delay.
     */
    private void onConsentInfoUpdated() {
        DSNDebug.LogD("dsn_google_cmp", "CMP load Success");
        if (callback != null) {
            callback.onCallBack(0, null);
        }

        retryPending = false;
        /**
         * The consent information state was updated and can be fetched in synchronous or
         * asynchronous code.
         */
        retryCount = 0;

        loadSucceeded = true;
        loading = false;

        if (requestType != 1) {
            loadForm();
        }
    }

    /**
     * After failure n the retry waits 2^n seconds plus 60 s: 62 s, 64 s, then 68 s. A fourth
     * consecutive failure stops retrying until a reset or a new request.
     */
    private void onConsentInfoFailed(FormError formError) {
        DSNDebug.LogW("dsn_google_cmp", formError.getMessage());

        PrefsStore.putString(ParamKeys.cmpShowResult, "update_fail");

        loading = false;
        if (callback != null) {
            callback.onCallBack(1, null);
        }

        if (SdkManager.getConsentObserver() != null) {
            SdkManager.getConsentObserver().onConsentChecked();
        }

        retryPending = false;

        retryCount++;

        if (retryCount > 3) {
            return;
        }

        long delayMs = TimeUnit.SECONDS.toMillis((long) Math.pow(2, retryCount)) + 60_000;
        scheduleRequest(delayMs);
    }

    private void reloadForm() {
        DSNDebug.LogD("dsn_google_cmp", "CMP reload");

        // Retries run as type 1 with no callback: no timeout is armed, no form is shown, and no
        // result is reported. A request that came while the retry was pending keeps its type and
        // callback, and the retry answers it.
        if (!loading) {
            requestType = 1;
            callback = null;
        }
        requestConsentInfo();
    }

    private void loadForm() {
        DSNDebug.LogD("dsn_google_cmp", "loadForm");
        // Read before the form opens, because the status changes once the user answers. Status 2
        // is UMP's REQUIRED value.
        final boolean consentRequired = consentInformation.getConsentStatus() == 2;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            onFormDismissed(consentRequired, formError);
        });
    }

    /**
     * Posted to the SDK executor, which lets a caller off the UI path trigger the form.
     * showTriggered blocks a second show until onFormDismissed clears it.
     */
    private void loadAndShowForm() {
        showTriggered = true;

        DSNDebug.LogD("dsn_google_cmp", "loadShowForm");

        SdkManager.getExecutor().post(() -> {
            loadForm();
        });
    }

    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

        // Only type 0 arms the 5 s timeout. Retries and the calls after a timeout run as type 1
        // without one.
        if (requestType == 0) {
            SdkManager.getExecutor().postDelayed(() -> {
                onLoadTimeout();
            }, 5_000L);
        }

        consentInformation.requestConsentInfoUpdate(activity, params, () -> {
            onConsentInfoUpdated();
        }, formError -> {
            onConsentInfoFailed(formError);
        });
    }

    /**
     * Checks run in order: already authorized answers 0, a pending show or a pending retry does
     * nothing, an earlier successful load goes straight to the form, and only otherwise does a
     * fresh update start now.
     */
    private void checkConsentStatus() {
        consentInformation = UserMessagingPlatform.getConsentInformation(application);

        if (consentAuthorized || canRequestAds) {
            DSNDebug.LogD("dsn_google_cmp", "CMP has been authorized _consentInformationStatus", consentStatusName, " ,GDPR isPrivacyOptionsRequired:", DSNDebug.LogStr(isPrivacyOptionsRequired()));
            if (callback != null) {
                callback.onCallBack(0, null);
            }
            loading = false;
            return;
        }

        DSNDebug.LogD("dsn_google_cmp", "RequestConsentInfoUpdate()=> request GDPR isPrivacyOptionsRequired:", DSNDebug.LogStr(isPrivacyOptionsRequired()));
        if (showTriggered) {
            loading = false;

            DSNDebug.LogD("dsn_google_cmp", "CMP has triggered show");

            return;
        }

        if (loadSucceeded) {
            DSNDebug.LogD("dsn_google_cmp", "CMP execution show");
            loadAndShowForm();
            loading = false;
            return;
        }

        if (retryPending) {
            return;
        }

        scheduleRequest(0L);
    }

    private void scheduleRequest(long delayMs) {
        doScheduleRequest(delayMs);
    }

    /**
     * retryPending prevents stacking. A zero delay calls requestConsentInfo directly and keeps the
     * caller's type and callback; any other delay goes through reloadForm.
     */
    private void doScheduleRequest(long delayMs) {
        if (retryPending) {
            return;
        }
        retryPending = true;
        if (delayMs == 0L) {
            requestConsentInfo();
        } else {
            SdkManager.getExecutor().postDelayed(() -> {
                reloadForm();
            }, delayMs);
        }
    }

    /**
     * Passing a null activity makes requestConsent fall back to the adapter's current activity.
     */
    public static void request(int requestType, Callback callback) {
        ConsentManager.getInstance().requestConsent(null, requestType, callback);
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation != null && consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public void clearCallback() {
        callback = null;
    }

    @Override
    public void requestConsent(Activity activity, int requestType, Callback requestCallback) {
        if (loading) {
            DSNDebug.LogD("dsn_google_cmp", "The last request load was not completed");
            return;
        }

        clearCallback();

        if (activity == null) {
            activity = getActivity();
            this.activity = activity;
            if (activity == null) {
                DSNDebug.LogE("dsn_google_cmp", "requestConsentInfoUpdate activity is null");
                return;
            }
            this.application = this.activity.getApplication();
        } else {
            this.activity = activity;
            this.application = getApplication();
        }
        loading = true;
        this.callback = requestCallback;
        this.requestType = requestType;

        // The first request ever stored marks the flow "first_flow"; every later one is
        // "next_flow", because the counter is set to 1 only once.
        int firstStartCount = PrefsStore.getInt(ParamKeys.cmpFirstStartCount, 0);

        if (firstStartCount == 0) {
            PrefsStore.putInt(ParamKeys.cmpFirstStartCount, 1);
        }

        PrefsStore.putString(ParamKeys.cmpFlow, firstStartCount == 0 ? "first_flow" : "next_flow");

        checkConsentStatus();
    }

    @Override
    public void resetConsent() {
        DSNDebug.LogD("dsn_google_cmp", "CMP reset");
        canRequestAds = false;
        consentAuthorized = false;
        loadSucceeded = false;
        showTriggered = false;
        ConsentInformation consentInfo = consentInformation;
        if (consentInfo != null) {
            consentInfo.reset();
        }

        retryPending = false;
        scheduleRequest(60_000L);
    }
}
