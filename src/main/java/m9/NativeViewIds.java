package m9;

import com.evvevel.common.R;

/**
 * The asset views of the native layouts.
 */
public final class NativeViewIds {

    public static final int title_text_view = R.id.title_text_view;
    public static final int body_text_view = R.id.body_text_view;
    public static final int advertiser_text_view = R.id.advertiser_text_view;
    public static final int icon_image_view = R.id.icon_image_view;
    public static final int media_view_container = R.id.media_view_container;
    public static final int options_view = R.id.options_view;
    public static final int star_rating_view = R.id.star_rating_view;
    public static final int cta_button = R.id.cta_button;
    public static final int ad_icon = R.id.ad_icon;
    public static final int ad_title = R.id.ad_title;
    public static final int ad_body = R.id.ad_body;
    public static final int ad_cta = R.id.ad_cta;
    public static final int ad_options = R.id.ad_options;

    private NativeViewIds() {
    }
}
