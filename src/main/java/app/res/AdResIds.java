/*
 * View ids copied from the library's R when the class first loads, kept in one place for the SDK's
 * view lookups.
 */
package app.res;

import com.evvevel.common.R;

/**
 * The ids of the views the SDK looks up in its layouts.
 */
public abstract class AdResIds {

    /**
     * The fields are public and not final, so any code may repoint an id, and every later lookup
     * through this class then uses the new value.
     */
    public static int imageView = R.id.imageView;
    public static int showDebugView = R.id.showDebugView;
    public static int debug_view = R.id.debug_view;
    public static int dsn_draggable_log_view = R.id.dsn_draggable_log_view;
    public static int banner_ad_container = R.id.banner_ad_container;
    public static int banner_ad_container1 = R.id.banner_ad_container1;
    public static int ad_banner_landscape = R.id.ad_banner_landscape;
    public static int ad_banner_landscape1 = R.id.ad_banner_landscape1;
    public static int banner_ad_container_top = R.id.banner_ad_container_top;
    public static int native_container = R.id.native_container;
    public static int native_container_top = R.id.native_container_top;
    public static int ad_native_banner = R.id.ad_native_banner;
    public static int ad_native_banner1 = R.id.ad_native_banner1;
}
