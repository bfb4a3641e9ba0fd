/*
 * Looks up the Firebase module on every purchase, so a purchase made before the module registers
 * is not logged at all, not queued.
 */
package app.googlepay;

import android.os.Bundle;

import firebase.tracking.FirebaseEventTracker;

import sdk.SdkManager;

/**
 * Logs each granted purchase to Firebase analytics ("dsn_firebase") as "iap_purchase" with its
 * product id.
 */
public class PurchaseEvents {

    public void logPurchase(String productId) {
        FirebaseEventTracker tracker = SdkManager.getAdapters().getAdapter("dsn_firebase");
        if (tracker != null) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", productId);
            tracker.logEvent("iap_purchase", bundle);
        }
    }
}
