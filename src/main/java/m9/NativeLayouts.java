package m9;

import com.evvevel.common.R;

/**
 * The layouts the native units bind their ads into.
 */
public final class NativeLayouts {

    public static final int native_custom_ad_view = R.layout.native_custom_ad_view;
    public static final int native_banner = R.layout.native_banner;

    private NativeLayouts() {
    }
}
