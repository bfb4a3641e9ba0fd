/*
 * Wraps a MAX interstitial in the AdBase lifecycle. initAd creates the ad, routes its callbacks to
 * AdBase hooks and DSNApplovinMaxMgr events, and starts the first load. Reloading depends on
 * mLoadingTiming. With 0 it reloads after the ad closes; with 1 it reloads after display using
 * mParamAd.Delay. Load and display failures also request a reload. The first load can go through
 * the manager's adapter and later loads go to MAX. showAd(String) checks readiness, records the
 * show, and calls showAd on the UI thread.
 */
package com.evvevel.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import core.AdBase;

import callback.AdLoadCallback;

import app.util.StringUtils;
import app.util.TimeUtil;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdInterstitial extends AdBase {
    MaxInterstitialAd interstitialAd;
    private AdLoadCallback loadCallback;
    /**
     * canLoad is true until the first adapter load. After that, every load uses MAX directly even
     * when an adapter exists.
     */
    private boolean canLoad = true;

    @Keep
    public DSNAdInterstitial(Activity activity, DSNAdParamUnit paramAds, int type) {
        super(activity, paramAds, type);
    }

    @Override
    public void initAd() {
        // As in the banner, the init flag is rolled back when there is no activity, so a later
        // call can retry.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");
        setUserAdEntity();
        // Setup interstitial ad
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), mActivity);
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdLoaded: Loaded successfully ", ad.getAdUnitId());
                onAdSdkLoaded(ad.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdHidden: Closed  ", ad.getAdUnitId());

                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
                onAdSdkClose(ad.getNetworkName());
                // With mLoadingTiming 0 the next ad is requested only once the current one has
                // closed.
                if (mLoadingTiming == 0) {
                    tryLoadAd(-1);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayFailed: code :", DSNDebug.LogStr(error.getCode()),
                        ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());

                // A failed display is reported, and a reload is requested so a usable ad can be
                // fetched.
                onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
                tryLoadAd(0);
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdLoadFailed: code :", DSNDebug.LogStr(error.getCode()),
                        ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);
                onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
                DSNApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
                tryLoadAd(0);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
                onAdSdkClick(ad.getNetworkName());
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
                // The impression value is the ad's revenue scaled by 1000. For example, a revenue
                // of 0.002 is passed as 2.0.
                onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1000);
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);
                // With mLoadingTiming 1 the next ad is preloaded as soon as this one displays,
                // using the configured delay.
                if (mLoadingTiming == 1) {
                    tryLoadAd(mParamAd.Delay);
                }
            }
        };

        interstitialAd.setListener(listener);
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
            }
        });
        loadAd();
    }

    @Override
    public boolean isReady(int adType, String placeId) {
        onInitLoad();
        // Checks run in a fixed order: shown status, new-user rule, cooldown, then MAX readiness.
        // The first failing check returns false.
        if (checkShowEdStatus()) return false;
        if (checkNewUser()) return false;
        if (!checkCd()) return false;
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " load: ");
            onLoad();
            // The flag is cleared before the adapter call, so the adapter path is taken at most
            // once per instance.
            if (DSNApplovinMaxMgr.getInstance().getAdapter() != null && canLoad) {
                canLoad = false;
                if (loadCallback == null) {
                    loadCallback = new AdLoadCallback() {
                    };
                }
                DSNApplovinMaxMgr.getInstance().getAdapter().loadInterstitial(mOtherParamAd.Value, loadCallback);
            } else {
                // onLoadBefore runs only on the direct MAX path, not before adapter loads.
                onLoadBefore();
                interstitialAd.loadAd();
                DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " interstitialAd.loadAd end");
            }
        }
    }

    @Override
    public void showAd(String place) {
        try {
            // When the show-status check is true, the attempt is reported as CALL_AD_SHOWED and
            // nothing else changes, not even the placement.
            if (checkShowEdStatus()) {
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOWED, mType, mPlaceId, "", false, null);
                return;
            }
            if (!place.isEmpty()) {
                mPlaceId = place;
            }
            if (StringUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }
            onAdShow();
            boolean canShow = isReady();
            DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType, mPlaceId, "", false, null, canShow);
            // Show if ready
            if (mActivity != null && canShow) {
                onAdShowReady();
                // The status and show time are recorded before the UI-thread post, so they are set
                // even if the show itself later fails.
                mAdStatus = DSNAdsStatus.Ad_Show;
                mShowTime = TimeUtil.now();
                SdkManager.getInstance().runOnUiThread(this::showInterstitial);
            } else {
                // An ad that is not ready, or a missing activity, is reported as CALL_FAILED.
                DSNApplovinMaxMgr.AddListener(CallEvent.CALL_FAILED, mType, mPlaceId, "", true, null);
            }
        } catch (Exception e) {
            DSNDebug.LogE("dsn_max", e);
        }

    }

    private void showInterstitial() {
        interstitialAd.showAd();
    }


    @Override
    public void onDestroy() {
        // Listeners are detached before destroy. Nulling the field then makes isReady and loadAd
        // skip the ad.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.setRevenueListener(null);
            interstitialAd.destroy();
            interstitialAd = null;
        }
        super.onDestroy();
    }
}
