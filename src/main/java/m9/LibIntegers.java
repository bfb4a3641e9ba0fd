package m9;

import com.evvevel.common.R;

/**
 * The SDK's integer resources.
 */
public final class LibIntegers {

    public static final int lib_native_banner_height = R.integer.lib_native_banner_height;

    private LibIntegers() {
    }
}
