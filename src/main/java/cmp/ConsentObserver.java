/*
 * Relays two consent milestones to the Firebase adapter, which is looked up from the SDK's adapter
 * manager on each call; when no Firebase adapter is registered, both calls do nothing.
 */
package cmp;

import adapter.FirebaseAdapter;

import sdk.SdkManager;

/**
 * Told by the consent manager when a consent check ends and when the form was answered; passes
 * both on to the Firebase tracker while "dsn_firebase" is registered.
 */
public class ConsentObserver {

    /** The stored CMP results are sent. */
    public void onConsentChecked() {
        FirebaseAdapter firebase = SdkManager.getAdapterManager().getFirebaseAdapter();
        // The adapter is fetched on every call, so one registered after this observer was made is
        // still reached.
        if (firebase != null) {
            firebase.logCmpEvents();
        }
    }

    /** The form wrote the IAB TCF values, so Firebase's consent mode is set from them. */
    public void onConsentFormResult() {
        FirebaseAdapter firebase = SdkManager.getAdapterManager().getFirebaseAdapter();
        if (firebase != null) {
            firebase.setConsentMode();
        }
    }
}
