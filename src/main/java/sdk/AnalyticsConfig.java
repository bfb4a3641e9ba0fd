/*
 * Holds one switch, set directly or parsed from a config string.
 */
package sdk;

/**
 * Whether ad revenue goes straight to the revenue reporter instead of being totalled for the
 * Firebase threshold event. The CyreLio tracker switches it on; remote config's revenue config
 * value ("true" or "1") sets it on each full pass.
 */
public class AnalyticsConfig {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void applyConfig(String value) {
        String v = value == null ? "" : value.trim();
        // A trimmed "1" or any case of "true" turns it on; null, empty or anything else turns it
        // off, e.g. " TRUE " is on and "yes" is off.
        enabled = "1".equals(v) || Boolean.parseBoolean(v);
    }
}
