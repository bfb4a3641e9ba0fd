/*
 * Layout ids copied from R when the class loads; the fields are not final, so a write here changes
 * later lookups.
 */
package app.res;

import com.evvevel.common.R;

/**
 * The SDK's layouts.
 */
public abstract class AdLayouts {

    public static int dsn_main_activity = R.layout.dsn_main_activity;
    public static int dsn_ad_loading_activity = R.layout.dsn_ad_loading_activity;
    public static int dsn_debug_view = R.layout.dsn_debug_view;
}
