// Stand-in for AppLovin MAX's banner view configuration: keeps the adaptive type.
package com.applovin.mediation;

public class MaxAdViewConfiguration {
    public enum AdaptiveType { ANCHORED, INLINE }

    private AdaptiveType adaptiveType;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MaxAdViewConfiguration config = new MaxAdViewConfiguration();

        public Builder setAdaptiveType(AdaptiveType type) {
            config.adaptiveType = type;
            return this;
        }

        public MaxAdViewConfiguration build() {
            return config;
        }
    }
}
