/*
 * Calls the hidden SystemProperties.get by reflection, passing "" as its default.
 */
package app.util;

/**
 * Reads an Android system property, such as one set with `adb shell setprop`; "" when unset.
 */
public abstract class PropertyReader {

    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (ReflectiveOperationException e) {
            return "";
        }
    }
}
