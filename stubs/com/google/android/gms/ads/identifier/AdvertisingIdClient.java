// Stand-in for Google Play services' advertising id client: one random id per process, no Play services.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static Info info;

    /**
     * This returns on any thread, while Play services throws when called on the main thread.
     */
    public static synchronized Info getAdvertisingIdInfo(Context context) {
        if (context == null) {
            throw new IllegalStateException("no context");
        }
        if (info == null) {
            info = new Info(UUID.randomUUID().toString());
        }
        return info;
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
