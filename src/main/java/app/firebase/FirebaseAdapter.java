/*
 * Static remote config reads for code that cannot wait for the Firebase module; the module class
 * shares this simple name, so it is fully qualified here.
 */
package app.firebase;

import sdk.SdkManager;

/**
 * Remote config values for the launch screens: from the Firebase tracker once it is registered,
 * before that "" and 0.
 */
public abstract class FirebaseAdapter {

    public static String getString(String key) {
        adapter.FirebaseAdapter tracker = SdkManager.getAdapterManager().getFirebaseAdapter();
        return tracker != null ? tracker.getString(key) : "";
    }

    public static double getDouble(String key) {
        adapter.FirebaseAdapter tracker = SdkManager.getAdapterManager().getFirebaseAdapter();
        return tracker != null ? tracker.getDouble(key) : 0;
    }
}
