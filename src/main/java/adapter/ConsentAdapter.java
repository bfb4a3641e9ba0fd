/*
 * Base for a consent module: subclasses run the request flow and keep the three flags, while the
 * concrete queries here answer either from those flags or straight from the consent platform's
 * stored status. hasConsent and isConsentObtained ignore the flags, so they can disagree with
 * isConsentGiven while a flow is still running.
 */
package adapter;

import android.app.Activity;

import com.evvevel.adapter.SdkAdapter;
import com.google.android.ump.UserMessagingPlatform;

import callback.Callback;

import sdk.SdkManager;

/**
 * Base of the consent module registered as "dsn_google_cmp". The subclass sets the three flags as
 * the consent flow goes on; callers only ask.
 */
public abstract class ConsentAdapter extends SdkAdapter {
    /** Set once the consent status is known and the flow no longer needs to ask. */
    protected boolean consentAuthorized;
    /** Set when the consent platform allows ad requests. */
    protected boolean canRequestAds;
    /** Set when consent info was loaded, so the next request may show the form at once. */
    protected boolean loadSucceeded;

    public abstract boolean isConsentAuthorized();

    public abstract void requestConsent(Activity activity, int requestType, Callback callback);

    public abstract void resetConsent();

    /** The consent platform's own status is obtained (3). */
    public boolean isConsentObtained() {
        // Reads the application's consent information on every call, so the answer follows
        // whatever the platform last stored, even before any request here.
        return UserMessagingPlatform.getConsentInformation(SdkManager.getHost().getApplication()).getConsentStatus() == 3;
    }

    public boolean hasConsent() {
        return isConsentObtained();
    }

    /** Same test as the request's own "already authorized" branch. */
    public boolean isConsentGiven() {
        return isConsentAuthorized() || canRequestAds;
    }

    public boolean isSupported() {
        return true;
    }
}
