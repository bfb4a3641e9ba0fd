/*
 * Wraps an AppLovin MAX app-open ad for the AdBase lifecycle. initAd creates the ad once with its
 * listeners and starts a load, and showAd posts the show to the UI thread only when the ad is
 * ready. SDK callbacks forward loads, impressions, clicks, closes and revenue to AdBase hooks, and
 * impressions and revenue also go to the manager's event listener. Every close, failed load or
 * failed display requests a new load right away.
 */
package com.evvevel.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import core.AdBase;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdSplash extends AdBase {
	private MaxAppOpenAd appOpenAd;
	private boolean adDisplayed = false;
	private boolean pendingLoad = false;

	@Keep
	public DSNAdSplash(Activity activity, DSNAdParamUnit paramAd, int type) {
		super(activity, paramAd, type);
		mIsLoading = false;
	}

	private void showSplash(String placeId) {
		appOpenAd.showAd(placeId);
	}

	@Override
	public void initAd() {
		if (mIsInit) return;
		mIsInit = true;

		// An absent activity undoes mIsInit so initAd can run again later.
		if (mActivity == null) {
			mIsInit = false;
			return;
		}
		DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");

		appOpenAd = new MaxAppOpenAd(getAdUnitId(), mActivity);

		appOpenAd.setListener(new MaxAdListener() {

			@Override
			public void onAdLoaded(MaxAd maxAd) {

				DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdLoaded: ", maxAd.getAdUnitId());
				onAdSdkLoaded(maxAd.getNetworkName());
			}

			@Override
			public void onAdDisplayed(MaxAd maxAd) {
				DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayed: ", maxAd.getAdUnitId());
				adDisplayed = true;
				// Impressions are reported with a revenue of 0; the amount arrives separately
				// through the revenue listener.
				onAdSdkImpression(maxAd.getNetworkName(), 0);
				DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, maxAd);
			}

			@Override
			public void onAdHidden(MaxAd maxAd) {
				DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdHidden: ", maxAd.getAdUnitId());
				onAdSdkClose(maxAd.getNetworkName());
				// Each close requests the next ad straight away with argument 0, the same call
				// used after load and display failures.
				tryLoadAd(0);
			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError maxError) {
				DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdLoadFailed: ", DSNDebug.LogStr(maxError.getCode()));
				onAdSdkLoadFailed(String.valueOf(maxError.getCode()), maxError.getMessage());
				DSNApplovinMaxMgr.getInstance().logAdLoadFailed(maxError, mType);
				tryLoadAd(0);
			}

			@Override
			public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
				DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayFailed:");
				onSdkImpressionFailed(maxAd.getNetworkName(), String.valueOf(maxError.getCode()), maxError.getMessage());
				tryLoadAd(0);
			}

			@Override
			public void onAdClicked(MaxAd maxAd) {
				DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdClicked: ", maxAd.getAdUnitId());
				onAdSdkClick(maxAd.getNetworkName());
			}
		});

		//Revenue
		appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
			@Override
			public void onAdRevenuePaid(final MaxAd ad) {
				onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
				DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
			}
		});

		loadAd();
	}

	@Override
	public boolean isReady(int adType, String placeId) {
		// Besides needing an ad instance, readiness requires the AppLovin SDK to be initialised,
		// so the check returns false until SDK start-up has finished.
		if (appOpenAd == null || !AppLovinSdk.getInstance(mActivity).isInitialized()) {
			return false;
		}
		return appOpenAd.isReady();
	}

	@Override
	public void loadAd() {
		if (appOpenAd != null) {
			DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " loadAd: ");
			onLoad();
			// Unlike the rewarded ad, every load goes straight to the MAX ad, with onLoadBefore
			// called first.
			onLoadBefore();
			appOpenAd.loadAd();
		}
	}

	@Override
	public void showAd(String placeId) {
		if (mActivity != null) {
			DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " showAd: ", placeId);
			mPlaceId = placeId;
			onAdShow();
			// When the ad is not ready, nothing is shown and no failure event is sent, though
			// onAdShow has already been called.
			if (isReady(1, placeId)) {
				onAdShowReady();
				SdkManager.getInstance().runOnUiThread(() -> showSplash(placeId));
			}
		}
	}
}
