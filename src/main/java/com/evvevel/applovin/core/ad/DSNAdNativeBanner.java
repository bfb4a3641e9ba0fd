/*
 * Shows a native banner strip using AppLovin MAX native ads that are rendered by hand into a
 * layout built here. initAd picks the views for the ad type, sizes them from an integer resource,
 * keeps them hidden and starts the first load. The load callback renders each ad into one reused
 * banner view and displays it at once if a show was already requested. showAd(placeId) either
 * displays the loaded ad or asks the manager to change scene. The inherited mAdStatus tracks show
 * requests, while the local adStatus tracks loading and decides whether loadAd may skip.
 */
package com.evvevel.applovin.core.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.DSNAdsType;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import app.res.LibIntegers;
import app.res.NativeLayouts;
import app.res.NativeViewIds;

import core.AdBase;

import app.util.DeviceInfo;
import app.util.StringUtils;
import app.util.ViewUtils;

import app.res.AdResIds;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdNativeBanner extends AdBase {
    @Keep
    public DSNAdNativeBanner(Activity activity, DSNAdParamUnit paramAd, int adType) {
        super(activity, paramAd, adType);
    }

    /**
     * Local load state: Ad_None while a request is in flight, Ad_Failed after an error, Ad_Show
     * once displayed; loadAd skips only when a view is held and neither of the last two applies.
     */
    private DSNAdsStatus adStatus = DSNAdsStatus.Ad_Show;

    private MaxNativeAdLoader loader;
    private MaxNativeAdView loadedView;
    private MaxAd loadedAd;

    /**
     * wrapper is the view whose visibility is toggled, and adContainer holds the ad view; for
     * types other than AT_Banner_Native both are the same view.
     */
    ViewGroup wrapper;
    ViewGroup adContainer;

    @Override
    public void initAd() {
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");
        if (mType == DSNAdsType.AT_Banner_Native) {
            wrapper = mActivity.findViewById(AdResIds.ad_native_banner);
            adContainer = mActivity.findViewById(AdResIds.ad_native_banner1);
        } else {
            wrapper = mActivity.findViewById(AdResIds.native_container_top);
            adContainer = wrapper;
        }

        ((ViewGroup.MarginLayoutParams) wrapper.getLayoutParams()).height
                = ViewUtils.dpToPx(mActivity, DeviceInfo.getIntegerRes(LibIntegers.lib_native_banner_height) + 2);
        ((ViewGroup.MarginLayoutParams) adContainer.getLayoutParams()).height
                = ViewUtils.dpToPx(mActivity, DeviceInfo.getIntegerRes(LibIntegers.lib_native_banner_height));

        // The heights set above give the wrapper 2 dp more than adContainer: a resource of 50
        // gives 52 dp and 50 dp, converted to pixels. The wrapper stays hidden until showBannerAd.
        if (wrapper != null) wrapper.setVisibility(View.GONE);

        // Create a native ad loader
        loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdLoaded Loaded successfully.: ", ad.getAdUnitId());
                // Cleanup any pre-existing native ad to prevent memory leaks.
                onAdSdkLoaded(ad.getNetworkName());
                if (loadedAd != null) {
                    loader.destroy(loadedAd);
                    loadedAd = null;
                }

                // Save ad for cleanup.
                loadedAd = ad;
                // A null view is only logged; the ad is rendered into the view built below in
                // either case.
                if (nativeAdView == null)
                    DSNDebug.LogE("dsn_max", DSNDebug.LogAdType(mType) + " The background configuration error of native banner scenes should choose small");
                // The banner view is built once and kept across loads; each later ad is rendered
                // into the same object until onDestroy clears it.
                if (loadedView == null) {
                    MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.native_banner)
                            .setIconImageViewId(NativeViewIds.ad_icon)
                            .setTitleTextViewId(NativeViewIds.ad_title)
                            .setBodyTextViewId(NativeViewIds.ad_body)
                            .setCallToActionButtonId(NativeViewIds.ad_cta)
                            .setOptionsContentViewGroupId(NativeViewIds.ad_options)
                            .build();
                    loadedView = new MaxNativeAdView(binder, mActivity);
                }
                loader.render(loadedView, ad);

                // Ad_Ready means a show was requested before the load finished; Ad_Show means a
                // reload finished while showing, so onAdShow is reported again for the new ad.
                if (mAdStatus == DSNAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == DSNAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", DSNDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                // Ad_Failed makes the next loadAd bypass its skip check, and tryLoadAd is handed
                // 0.
                adStatus = DSNAdsStatus.Ad_Failed;
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSNApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                tryLoadAd(0);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Ad clicked
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
            }

            @Override
            public void onNativeAdExpired(final MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdExpired: ", ad.getAdUnitId());
            }
        });
        loader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Ad revenue paid. Use this callback to track user revenue.
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                // Each paid revenue callback posts both a revenue and an impression event for the
                // current placement.
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
            }
        });

        loadAd();
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void closeAd() {
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            onAdClose();
            if (wrapper != null)
                SdkManager.getInstance()
                        .runOnUiThread(
                                () -> {
                                    hideWrapper();
                                }
                        );
        }
        mAdStatus = DSNAdsStatus.Ad_Close;
    }

    @Override
    public void loadAd() {
        // Trace: after a load adStatus is Ad_None with a view held, so a repeat call returns;
        // after a display it is Ad_Show and a new request goes out; after a failure one always
        // goes out.
        if (adStatus != DSNAdsStatus.Ad_Failed) {
            if (loadedView != null && adStatus != DSNAdsStatus.Ad_Show) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd:", DSNDebug.LogAdStatus(adStatus));
        }
        if (mActivity == null || wrapper == null) {
            return;
        }

        adStatus = DSNAdsStatus.Ad_None;
        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd:");
        onLoad();
        // Unlike a teardown, nothing is hidden or removed here, so a shown banner stays visible
        // while the next ad loads into the same view.
        onLoadBefore();
        loader.loadAd();
    }

    @Override
    public void showAd(String placeId) {
        onInitLoad();
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            return;
        }
        // An empty placeId keeps the previous placement, and if none was ever set the literal
        // "null" is stored.
        if (!placeId.isEmpty()) mPlaceId = placeId;
        if (StringUtils.isNullOrEmpty(mPlaceId)) {
            mPlaceId = "null";
        }

        mAdStatus = DSNAdsStatus.Ad_Ready;
        this.onAdShow();
        // With no ad loaded yet, the request stays Ad_Ready for the load callback, and the
        // manager's changeScene is called with this ad.
        if (mIsLoaded) {
            showAd();
        } else {
            DSNApplovinMaxMgr.getInstance().changeScene(this);
        }
    }

    @Override
    public void onDestroy() {
        // After this, loadedView is null and adContainer is empty, so the next load builds a new
        // view and showBannerAd adds it.
        if (loadedAd != null) {
            loader.destroy(loadedAd);
            loadedAd = null;
        }
        if (wrapper != null)
            wrapper.setVisibility(View.GONE);
        // The released view leaves the slot, so the next load's view is the one added.
        if (adContainer != null)
            adContainer.removeAllViews();

        loadedView = null;
    }

    @Override
    protected void showAd() {
        // Both states become Ad_Show, so the next loadAd fetches a fresh ad instead of skipping.
        mAdStatus = DSNAdsStatus.Ad_Show;
        adStatus = DSNAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && wrapper != null && loadedView != null) {
            SdkManager.getInstance()
                    .runOnUiThread(() -> {
                        showBannerAd();
                    });
        }
    }

    /**
     * Only hides the wrapper; the ad view stays in adContainer, so a later showBannerAd reuses it
     * without adding it again.
     */
    private void hideWrapper() {
        try {
            wrapper.setVisibility(View.GONE);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }

    /**
     * The view is added only into an empty container, so repeated shows and reloads that render
     * into the same view never add it twice; 30000 is then handed to tryLoadAd.
     */
    private void showBannerAd() {
        try {
            if (adContainer != null) {
                if (adContainer.getChildCount() == 0) {
                    adContainer.addView(loadedView);
                }
            }
            wrapper.setVisibility(View.VISIBLE);
            tryLoadAd(30000L);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }
}
