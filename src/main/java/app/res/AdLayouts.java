package app.res;

import com.evvevel.common.R;

/**
 * The SDK's layouts.
 */
public final class AdLayouts {

    public static final int dsn_main_activity = R.layout.dsn_main_activity;
    public static final int dsn_ad_loading_activity = R.layout.dsn_ad_loading_activity;
    public static final int dsn_debug_view = R.layout.dsn_debug_view;

    private AdLayouts() {
    }
}
