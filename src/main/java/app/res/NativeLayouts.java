/*
 * Layout resource ids, not inflated views; inflating one is left to the caller.
 */
package app.res;

import com.evvevel.common.R;

/**
 * The layouts the native units bind their ads into.
 */
public abstract class NativeLayouts {

    public static int native_custom_ad_view = R.layout.native_custom_ad_view;
    public static int native_banner = R.layout.native_banner;
}
