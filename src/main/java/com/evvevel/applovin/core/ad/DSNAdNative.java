/*
 * Shows an AppLovin MAX native ad in a custom layout inside one container in the activity, placed
 * and sized from the caller's parameters. initAd builds the loader, its listeners and a bound
 * template view, then starts the first load. The load callback keeps the new ad and view, and
 * displays them at once if a show was already requested. showAd(param) moves and resizes the
 * container, then showAd(placeId) marks the request and the protected showAd swaps the view into
 * the container on the UI thread. The inherited mAdStatus tracks show requests, while the local
 * adStatus tracks loading and decides whether loadAd may skip.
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
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import app.res.NativeLayouts;
import app.res.NativeViewIds;

import core.AdBase;

import app.util.StringUtils;
import app.util.ViewUtils;

import app.res.AdResIds;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdNative extends AdBase {
    @Keep
    public DSNAdNative(Activity activity, DSNAdParamUnit paramAd, int adType) {
        super(activity, paramAd, adType);
    }

    /**
     * Local load state: Ad_None while a request is in flight, Ad_Failed after an error, Ad_Show
     * once the view is on screen. loadAd skips a request only when a view is held and this is
     * neither Ad_Failed nor Ad_Show.
     */
    private DSNAdsStatus adStatus = DSNAdsStatus.Ad_Show;

    private MaxNativeAdLoader loader;
    private MaxAd loadedAd;
    private MaxNativeAdView loadedView;
    private MaxNativeAdView adView;
    ViewGroup container;

    /**
     * Last applied position and pixel size, starting at 0, so showAd(param) touches the container
     * only when a value changes.
     */
    int posX, posY, width, height;

    @Override
    public void initAd() {
        // The flag is cleared again when there is no activity, so a later call can retry the
        // setup.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }
        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");
        // Create a native ad loader
        loader = new MaxNativeAdLoader(getAdUnitId(), mActivity);
        loader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdLoaded: Loaded successfully.: ", ad.getAdUnitId());
                // Cleanup any pre-existing native ad to prevent memory leaks.
                onAdSdkLoaded(ad.getNetworkName());
                if (loadedAd != null) {
                    loader.destroy(loadedAd);
                    loadedAd = null;
                }

                // Save ad for cleanup.
                loadedAd = ad;
                loadedView = nativeAdView;
                // Ad_Ready means showAd(placeId) ran before the load finished, so the ad is shown
                // now; Ad_Show means a reload finished while showing, so the new view replaces the
                // old one.
                if (mAdStatus == DSNAdsStatus.Ad_Ready) {
                    showAd();
                } else if (mAdStatus == DSNAdsStatus.Ad_Show) {
                    onAdShow();
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onNativeAdLoadFailed: code ", DSNDebug.LogStr(error.getCode()), ",Message:", error.getMessage());
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                // Ad_Failed makes the next loadAd bypass its skip check, and tryLoadAd is handed
                // 0.
                adStatus = DSNAdsStatus.Ad_Failed;
                DSNApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                tryLoadAd(0);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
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
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });
        // Looked up once; while it is null, loadAd returns before any request.
        container = mActivity.findViewById(AdResIds.native_container);
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(NativeLayouts.native_custom_ad_view)
                .setTitleTextViewId(NativeViewIds.title_text_view)
                .setBodyTextViewId(NativeViewIds.body_text_view)
                .setAdvertiserTextViewId(NativeViewIds.advertiser_text_view)
                .setIconImageViewId(NativeViewIds.icon_image_view)
                .setMediaContentViewGroupId(NativeViewIds.media_view_container)
                .setOptionsContentViewGroupId(NativeViewIds.options_view)
                .setStarRatingContentViewGroupId(NativeViewIds.star_rating_view)
                .setCallToActionButtonId(NativeViewIds.cta_button)
                .build();
        // One view built from the binder and passed to every loader.loadAd call.
        adView = new MaxNativeAdView(binder, mActivity);
        loadAd();
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        onInitLoad();
        return mIsLoaded;
    }

    @Override
    public void closeAd() {
        // Only a shown ad reports a close and hides the container, but the state always becomes
        // Ad_Close, so a pending Ad_Ready request is dropped and a later load callback won't
        // display.
        if (mAdStatus == DSNAdsStatus.Ad_Show) {
            onAdClose();
            if (container != null)
                SdkManager.getInstance()
                        .runOnUiThread(() -> {
                            hideContainer();
                        });
        }
        mAdStatus = DSNAdsStatus.Ad_Close;
    }

    @Override
    public void loadAd() {
        // Trace: after a load adStatus is Ad_None with a view held, so a second call returns;
        // after a display it is Ad_Show and a new request goes out; after a failure the request
        // always goes out.
        if (adStatus != DSNAdsStatus.Ad_Failed) {
            if (loadedView != null && adStatus != DSNAdsStatus.Ad_Show) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd: No need to reload.");
                mIsLoading = false;
                return;
            }
            DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd:" + adStatus);
        }
        if (mActivity == null || container == null) {
            return;
        }

        adStatus = DSNAdsStatus.Ad_None;
        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd:");
        onLoad();
        // Destroys the held ad and hides the container before the request, so a displayed ad
        // vanishes until the new one arrives.
        onDestroy();
        onLoadBefore();
        loader.loadAd(adView);
    }

    @Override
    public void showAd(final DSNAdParam param) {
        if (posX != param.mPosX || posY != param.mPosY) {
            posX = param.mPosX;
            posY = param.mPosY;
            container.setX(posX);
            container.setY(posY);
        }

        // Zero means unset. The defaults of 260 x 240 dp are written back into param, so the
        // caller's object keeps them.
        if (param.mWidth == 0) {
            param.mWidth = 260;
        }
        if (param.mHeight == 0) {
            param.mHeight = 240;
        }
        // For example, the default 260 dp at a density of 2.0 gives 520 px.
        int pxWidth = ViewUtils.dpToPxRounded(mActivity, param.mWidth);
        int pxHeight = ViewUtils.dpToPxRounded(mActivity, param.mHeight);
        if (width != pxWidth || height != pxHeight) {
            width = pxWidth;
            height = pxHeight;
            // The layout params are changed in place, and a layout pass is then requested on the
            // UI thread to apply them.
            container.getLayoutParams().width = width;
            container.getLayoutParams().height = height;
            SdkManager.getInstance()
                    .runOnUiThread(() -> {
                        requestContainerLayout();
                    });
        }

        showAd(param.mCpPlaceId);
    }

    @Override
    public void showAd(String placeId) {
        onInitLoad();
        // While showing, repeated calls change nothing, not even the placement.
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
        if (mIsLoaded) {
            showAd();
        }
    }

    @Override
    public void onDestroy() {
        if (loadedAd != null) {
            loader.destroy(loadedAd);
            loadedAd = null;
        }
        if (container != null) container.setVisibility(View.GONE);
        loadedView = null;
    }

    @Override
    protected void showAd() {
        // Both states become Ad_Show, so the next loadAd fetches a fresh ad instead of skipping.
        mAdStatus = DSNAdsStatus.Ad_Show;
        adStatus = DSNAdsStatus.Ad_Show;
        onAdShowReady();
        if (mActivity != null && container != null && loadedView != null) {
            SdkManager.getInstance()
                    .runOnUiThread(() -> {
                        showLoadedView();
                    });
        }
    }

    /**
     * Clears and hides the container; any exception is logged rather than thrown to the UI thread.
     */
    private void hideContainer() {
        try {
            if (container != null) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }

    private void requestContainerLayout() {
        container.requestLayout();
    }

    /**
     * Replaces whatever the container holds with the held view, then hands 30000 to tryLoadAd.
     */
    private void showLoadedView() {
        try {
            if (container == null || loadedView == null) return;
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(loadedView);
            tryLoadAd(30000L);
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }
    }
}
