package app.res;

import com.evvevel.common.R;

/**
 * The ids of the views the SDK looks up in its layouts.
 */
public final class AdResIds {

    public static final int imageView = R.id.imageView;
    public static final int showDebugView = R.id.showDebugView;
    public static final int debug_view = R.id.debug_view;
    public static final int dsn_draggable_log_view = R.id.dsn_draggable_log_view;
    public static final int banner_ad_container = R.id.banner_ad_container;
    public static final int banner_ad_container1 = R.id.banner_ad_container1;
    public static final int ad_banner_landscape = R.id.ad_banner_landscape;
    public static final int ad_banner_landscape1 = R.id.ad_banner_landscape1;
    public static final int banner_ad_container_top = R.id.banner_ad_container_top;
    public static final int native_container = R.id.native_container;
    public static final int native_container_top = R.id.native_container_top;
    public static final int ad_native_banner = R.id.ad_native_banner;
    public static final int ad_native_banner1 = R.id.ad_native_banner1;

    private AdResIds() {
    }
}
