/*
 * Wraps an AppLovin MAX adaptive banner in the AdBase lifecycle. initAd builds one MaxAdView and
 * routes its load, click, impression and revenue callbacks to AdBase hooks and to
 * DSNApplovinMaxMgr events. It then puts the view into layout containers picked by ad type and
 * screen orientation and starts a load. mAdStatus decides what is on screen. showAd(String) sets
 * Ad_Ready and, if the ad is ready, moves to Ad_Show and reveals the views on the UI thread. A
 * later onAdLoaded while still Ad_Ready shows it too. Auto-refresh is stopped whenever the banner
 * is hidden and restarted when it is shown.
 */
package com.evvevel.applovin.core.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.DSNAdsType;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import core.AdBase;

import callback.AdLoadCallback;

import app.util.StringUtils;

import app.res.AdResIds;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdBanner extends AdBase {

    @Keep
    public DSNAdBanner(Activity activity, DSNAdParamUnit paramAds, int type) {
        super(activity, paramAds, type);
    }

    /**
     * adView is created lazily in initAd and nulled by onDestroy, so every other method checks it
     * for null. adHolder receives adView; adContainer's visibility is toggled. For the top banner
     * both name the same view.
     */
    MaxAdView adView;
    ViewGroup adContainer, adHolder;
    private AdLoadCallback loadCallback;

    @Override
    public void initAd() {
        // mIsInit is set before the activity check and reset when the activity is null, so a later
        // call can retry initialisation.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");

        MaxAdViewConfiguration maxAdViewConfiguration = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .build();
        // An existing view is reused, so listeners are simply replaced on it.
        if (adView == null) {
            adView = new MaxAdView(getAdUnitId(), maxAdViewConfiguration);
        }
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdLoaded: Loaded successfully", maxAd.getAdUnitId());
                onAdSdkLoaded(maxAd.getNetworkName());
                // Ad_Ready means a show was requested before the ad had loaded, so it is shown
                // now. For any status other than Ad_Show or Ad_Ready, refresh is stopped so an
                // unshown banner does not keep refreshing.
                if (mAdStatus == DSNAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus != DSNAdsStatus.Ad_Show) {
                    if (adView != null) {
                        pauseRefresh();
                    }
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdHidden: Close ", ad.getAdUnitId());
                onAdSdkClose(ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdLoadFailed: ", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSNApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayFailed: ", error.getMessage());
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // Impressions are reported with a value of 0 here; revenue reaches AdBase only
                // through the revenue listener below.
                onAdSdkImpression(ad.getNetworkName(), 0);
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }
        });

        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });

        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Only types 1 and 2, and only landscape or portrait, get containers. Otherwise
        // adContainer stays null, the layout step below throws and is logged, the view is never
        // attached, loadAd() still runs, and onDestroy skips the container.
        if (mType == DSNAdsType.AT_Banner_Bottom) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adContainer = mActivity.findViewById(AdResIds.ad_banner_landscape);
                adHolder = mActivity.findViewById(AdResIds.ad_banner_landscape1);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adContainer = mActivity.findViewById(AdResIds.banner_ad_container);
                adHolder = mActivity.findViewById(AdResIds.banner_ad_container1);
            }
        } else if (mType == DSNAdsType.AT_Banner_Top) {
            adContainer = mActivity.findViewById(AdResIds.banner_ad_container_top);
            adHolder = adContainer;
        }
        // Size the banner to the adaptive banner height
        try {
            MaxAdFormat bannerAdFormat = MaxAdFormat.BANNER;
            // The adaptive banner height is in dp and is converted to pixels for the layout
            // params. For example, 50 dp at a density of 2.0 gives 100 px.
            int bannerHeightDp = bannerAdFormat.getAdaptiveSize(mActivity).getHeight();
            int bannerHeightPx = AppLovinSdkUtils.dpToPx(mActivity, bannerHeightDp);

            // Set layout params to match parent width and calculated height
            FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, bannerHeightPx);
            adView.setLayoutParams(adViewLayoutParams);

            // The outer container is 4 px taller than the holder, so with the example above it
            // becomes 104 px while the holder stays 100 px.
            adContainer.getLayoutParams().height = bannerHeightPx+4;
            adHolder.getLayoutParams().height = bannerHeightPx;
            adHolder.addView(adView);
            // The banner starts hidden with refresh stopped; only showViews makes it visible and
            // restarts refresh.
            adContainer.setVisibility(View.GONE);
            adView.setVisibility(View.GONE);
            pauseRefresh();
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
        // The load still runs when the layout step threw, so the ad can load without ever being
        // attached.
        loadAd();
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        // This returns the mIsLoaded flag kept by AdBase rather than asking the MAX view.
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void loadAd() {
        if (adView != null) {
            onLoad();
            // Without an adapter, MAX loads directly. Otherwise the adapter loads with
            // mOtherParamAd.Value and one callback that is created once and reused for every load.
            if (DSNApplovinMaxMgr.getInstance().getAdapter() == null) {
                adView.loadAd();
            } else {
                if (loadCallback == null) {
                    loadCallback = new AdLoadCallback() {
                    };
                }
                DSNApplovinMaxMgr.getInstance().getAdapter().loadBanner(mOtherParamAd.Value, loadCallback);
            }
        }
    }

    @Override
    protected void showAd() {
        // The status becomes Ad_Show before the activity and container checks, so lifecycle
        // methods treat the banner as showing even when nothing could be displayed.
        mAdStatus = DSNAdsStatus.Ad_Show;
        if (mActivity != null && adContainer != null) {
            if (adView != null) {
                SdkManager.getInstance().runOnUiThread(this::showViews);
            }
        }
    }

    @Override
    public void showAd(String place) {
        mAdStatus = DSNAdsStatus.Ad_Ready;
        // An empty place keeps the previous placement. If that is also empty, the literal "null"
        // is used for reporting.
        if (!place.isEmpty()) {
            mPlaceId = place;
        }
        if (StringUtils.isEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        onAdShow();
        boolean canShow = isReady();
        // The show attempt is reported together with whether it can succeed. When it cannot, the
        // status stays Ad_Ready so the next onAdLoaded shows the banner.
        DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType, mPlaceId, "", false, null, canShow);
        if (canShow) {
            onAdShowReady();
            // Show on UI thread
            showAd();
        }
    }

    /**
     * Hiding is posted only while adView is visible, which avoids redundant UI-thread posts from
     * repeated pause, stop or close calls.
     */
    private void scheduleHide() {
        if (mActivity != null && adContainer != null) {
            // Only hide if currently visible
            if (adView != null && adView.getVisibility() == View.VISIBLE) {
                SdkManager.getInstance().runOnUiThread(this::hideViews);
            }
        }
    }

    private void hideViews() {
        try {
            // Pause refresh when hidden
            pauseRefresh();
            if (adView != null) adView.setVisibility(View.GONE);
            if (adContainer != null) adContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }

    private void showViews() {
        try {
            if (adView != null) {
                // Resume refresh when shown
                resumeRefresh();
                adView.setVisibility(View.VISIBLE);
            }
            if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }

    private void resumeRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    private void pauseRefresh() {
        if (adView != null) {
            // Actively pause refresh if allowed
            adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void closeAd() {
        // Close callbacks and hiding happen only when the banner was showing. The status always
        // becomes Ad_Close, which cancels a pending Ad_Ready so a later onAdLoaded will not show
        // it.
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            onAdClose();
            scheduleHide();
        }
        mAdStatus = DSNAdsStatus.Ad_Close;
    }

    @Override
    public void onResume() {
        // onPause and onStop hide the views but keep Ad_Show, which is what lets onResume restore
        // the banner here.
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            showAd();
        }
    }

    @Override
    public void onPause() {
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            scheduleHide();
        }
    }

    @Override
    public void onStop() {
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            scheduleHide();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            // Remove from parent view before destroying
            ViewParent parent = adView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            int childCount = adView.getChildCount();
            try {
                // Class.forName throws ClassNotFoundException when the Unity banner class is
                // absent. That is caught below and logged, and the rest of the teardown still
                // runs.
                if (Class.forName("com.unity3d.services.banners.BannerView") != null) {
                    for (int i = 0; i < childCount; i++) {
                        DSNDebug.LogW("dsn_max", "BannerView");
                        Class<?> unityBannerViewClass = Class.forName("com.unity3d.services.banners.BannerView");
                        View view = adView.getChildAt(i);
                        if (unityBannerViewClass.isInstance(view)) {
                            // Only direct children of adView are checked. Each one that is a Unity
                            // BannerView has its own destroy method called through reflection.
                            Method method = unityBannerViewClass.getDeclaredMethod("destroy");
                            method.invoke(view);

                        }

                    }
                }
            } catch (ClassNotFoundException e) {
                DSNDebug.LogE("dsn_max", e);

            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                DSNDebug.LogW("dsn_max", e.getMessage());
            }

            // Listeners are cleared before destroy so no callback reaches this object afterwards.
            // Nulling adView then turns every other method into a no-op.
            adView.setRevenueListener(null);
            adView.setListener(null);
            adView.destroy();
            adView = null;
            // adHolder is not cleared here; for the top banner adHolder and adContainer are the
            // same view.
            if (adContainer != null) adContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
