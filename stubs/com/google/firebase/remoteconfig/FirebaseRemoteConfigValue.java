// Stand-in for Firebase Remote Config's value: its text and its source.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigValue {
    private final String value;
    private final int source;

    public FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public String asString() {
        return value;
    }

    /**
     * 0 static, 1 default, 2 remote.
     */
    public int getSource() {
        return source;
    }
}
