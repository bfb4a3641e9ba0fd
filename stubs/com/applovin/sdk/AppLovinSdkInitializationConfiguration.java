// Stand-in for AppLovin's init configuration: keeps the SDK key, mediation provider and segments.
package com.applovin.sdk;

import com.applovin.mediation.MaxSegmentCollection;

public class AppLovinSdkInitializationConfiguration {
    private final String sdkKey;
    private String mediationProvider;
    private MaxSegmentCollection segmentCollection;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public static class Builder {
        private final AppLovinSdkInitializationConfiguration config;

        Builder(String sdkKey) {
            config = new AppLovinSdkInitializationConfiguration(sdkKey);
        }

        public Builder setMediationProvider(String provider) {
            config.mediationProvider = provider;
            return this;
        }

        public Builder setSegmentCollection(MaxSegmentCollection segments) {
            config.segmentCollection = segments;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return config;
        }
    }
}
