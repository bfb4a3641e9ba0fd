/*
 * View ids for the native ad layouts, copied from R when the class loads.
 */
package app.res;

import com.evvevel.common.R;

/**
 * The asset views of the native layouts.
 */
public abstract class NativeViewIds {

    public static int title_text_view = R.id.title_text_view;
    public static int body_text_view = R.id.body_text_view;
    public static int advertiser_text_view = R.id.advertiser_text_view;
    public static int icon_image_view = R.id.icon_image_view;
    public static int media_view_container = R.id.media_view_container;
    public static int options_view = R.id.options_view;
    public static int star_rating_view = R.id.star_rating_view;
    public static int cta_button = R.id.cta_button;
    /**
     * The ad_ ids form a second, shorter set of asset names with their own distinct ids.
     */
    public static int ad_icon = R.id.ad_icon;
    public static int ad_title = R.id.ad_title;
    public static int ad_body = R.id.ad_body;
    public static int ad_cta = R.id.ad_cta;
    public static int ad_options = R.id.ad_options;
}
