/*
 * Resolves classes and public methods by name so callers can use optional modules without linking
 * against them. Lookup failures are logged as warnings and become null; invokeStatic and
 * getLibVersion build on that, so every helper here returns null instead of throwing a reflection
 * exception.
 */
package app.util;

import com.evvevel.util.debug.DSNDebug;

import java.lang.reflect.Method;

/**
 * Reflection helpers for optional modules: a class that is not in the build gives null, never an
 * exception.
 */
public abstract class ClassLoaderUtil {

    /**
     * The public method of that name and parameter types, or null when the class or method is
     * missing.
     */
    public static Method getMethod(String className, String methodName, Class<?>... parameterTypes) {
        try {
            // getMethod finds public methods only, inherited ones included; Class.forName also
            // runs the class's static initialiser on first load.
            return Class.forName(className).getMethod(methodName, parameterTypes);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            DSNDebug.LogW("dsn_common", className, ".", methodName, " not found");
            return null;
        }
    }

    /**
     * Same lookup as getMethod under another name.
     */
    public static Method findMethod(String className, String methodName, Class<?>... parameterTypes) {
        return getMethod(className, methodName, parameterTypes);
    }

    /**
     * Calls a static no-argument method, such as a module's getInstance; null when it is missing
     * or fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T invokeStatic(String className, String methodName) {
        Method method = getMethod(className, methodName);
        if (method == null) {
            return null;
        }
        try {
            // An exception thrown by the method itself arrives wrapped and is caught here too; the
            // unchecked cast means a wrong result type fails at the caller's assignment.
            return (T) method.invoke(null);
        } catch (ReflectiveOperationException e) {
            DSNDebug.LogE("dsn_common", e);
            return null;
        }
    }

    /**
     * The VERSION_NAME of a library's BuildConfig class, or null without one.
     */
    public static String getLibVersion(String libName, String buildConfigClass) {
        try {
            Object version = Class.forName(buildConfigClass).getField("VERSION_NAME").get(null);
            DSNDebug.LogD("dsn_common", libName, " version: ", String.valueOf(version));
            return String.valueOf(version);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
