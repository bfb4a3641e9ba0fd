/*
 * Holds the id of an integer resource, not the integer itself.
 */
package app.res;

import com.evvevel.common.R;

/**
 * The SDK's integer resources.
 */
public abstract class LibIntegers {

    public static int lib_native_banner_height = R.integer.lib_native_banner_height;
}
