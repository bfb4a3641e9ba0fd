/*
 * Decodes Base64 text into bytes or into a UTF-8 string. Any decode failure is logged under the
 * common tag and turned into a null result instead of an exception.
 */
package app.util;

import android.util.Base64;

import com.evvevel.util.debug.DSNDebug;

import java.nio.charset.StandardCharsets;

public abstract class Base64Utils {
    /**
     * The input is turned into bytes with the platform default charset, which is enough for
     * Base64's ASCII alphabet; a null text throws here before any catch.
     */
    public static String decodeBase64String(String text) {
        return decodeBase64ToString(text.getBytes());
    }

    public static String decodeBase64ToString(byte[] base64EncodedBytes) {
        try {
            // If decodeBase64 fails it returns null, the String constructor then throws, and that
            // exception is caught below, so failure surfaces only as null.
            return new String(decodeBase64(base64EncodedBytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
        return null;
    }

    public static byte[] decodeBase64(byte[] base64EncodedBytes) {
        try {
            // Invalid input is logged, and null is returned.
            return Base64.decode(base64EncodedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_common", e);
        }
        return null;
    }
}
