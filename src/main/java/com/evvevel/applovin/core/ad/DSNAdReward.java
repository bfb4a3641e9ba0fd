/*
 * Wraps an AppLovin MAX rewarded ad for the shared AdBase lifecycle. initAd builds the ad once,
 * attaches its listeners and starts the first load, and showAd checks readiness before posting the
 * show to the UI thread. The SDK callbacks forward each event to AdBase hooks and to the manager's
 * event listener, and mLoadingTiming decides when a reload is requested. A reward flag set during
 * playback is read when the ad closes, so the close is reported as a success instead of a plain
 * close. onDestroy detaches and drops the ad, after which loading does nothing and readiness is
 * false.
 */
package com.evvevel.applovin.core.ad;

import android.app.Activity;

import androidx.annotation.Keep;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.applovin.core.DSNApplovinMaxMgr;
import com.evvevel.util.debug.DSNDebug;

import core.AdBase;

import callback.AdLoadCallback;

import app.util.StringUtils;

import app.analytics.CallEvent;

import sdk.SdkManager;

public class DSNAdReward extends AdBase {
	private MaxRewardedAd rewardedAd;
	private AdLoadCallback rewardVideoListener;
	/**
	 * Set by onUserRewarded and consumed in onAdHidden, which resets it so a reward from one
	 * showing cannot mark the next showing as a success.
	 */
	private boolean rewarded = false;
	// Only the first load goes through the manager's adapter
	private boolean managerLoadAllowed = true;

	@Keep
	public DSNAdReward(Activity activity, DSNAdParamUnit paramAd, int type) {
		super(activity, paramAd, type);
		mIsLoading = false;
	}

	private void showLoadedAd() {
		rewardedAd.showAd();
	}

	@Override
	public void initAd() {
		if (mIsInit) return;
		mIsInit = true;

		// mIsInit is raised before this check and lowered again when there is no activity, so a
		// later call can retry initialisation.
		if (mActivity == null) {
			mIsInit = false;
			return;
		}
		DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " initAd");

		setUserAdEntity();

		try {
			rewardedAd = MaxRewardedAd.getInstance(getAdUnitId(), mActivity);
			rewardedAd.setListener(new MaxRewardedAdListener() {
				@Override
				public void onAdLoaded(final MaxAd ad) {
					DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdLoaded: successfully: ", ad.getAdUnitId());
					onAdSdkLoaded(ad.getNetworkName());
				}

				@Override
				public void onAdLoadFailed(final String adUnitId, final MaxError error) {
					DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdLoadFailed code :", DSNDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", adUnitId);
					onAdSdkLoadFailed(String.valueOf(error.getCode()), error.getMessage());
					DSNApplovinMaxMgr.getInstance().logAdLoadFailed(error, mType);
					tryLoadAd(0);
				}

				//display
				@Override
				public void onAdDisplayed(final MaxAd ad) {
					DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayed: ", ad.getAdUnitId());
					// Impression revenue is scaled by 1000 before it is passed on, so a revenue of
					// 0.002 is reported as 2.0.
					onAdSdkImpression(ad.getNetworkName(), ad.getRevenue() * 1_000D);
					DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_IMPRESSION, mType, mPlaceId, "", false, ad);

					// With mLoadingTiming 1 the next ad is requested as soon as this one shows,
					// passing the configured Delay; with 0 the reload waits until onAdHidden.
					if (mLoadingTiming == 1)
						tryLoadAd(mParamAd.Delay);
				}

				@Override
				public void onAdHidden(final MaxAd ad) {
					DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdHidden: Closed ", ad.getAdUnitId(), " ");

					// The close is reported as CALL_SUCCESS only if onUserRewarded fired during
					// this showing, otherwise as CALL_CLOSE.
					if (rewarded) {
						DSNApplovinMaxMgr.AddListener(CallEvent.CALL_SUCCESS, mType, mPlaceId, "", true, ad);
					} else {
						DSNApplovinMaxMgr.AddListener(CallEvent.CALL_CLOSE, mType, mPlaceId, "", true, ad);
					}

					onAdSdkClose(ad.getNetworkName(), rewarded);
					rewarded = false;
					if (mLoadingTiming == 0) tryLoadAd(-1);
				}

				@Override
				public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
					DSNDebug.LogW("dsn_max", DSNDebug.LogAdType(mType), " onAdDisplayFailed: code :", DSNDebug.LogStr(error.getCode()), ", msg : ", error.getMessage(), " adUnitId: ", ad.getAdUnitId());
					onSdkImpressionFailed(ad.getNetworkName(), String.valueOf(error.getCode()), error.getMessage());
					tryLoadAd(0);

					DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_DISPLAY_FAILED, mType, mPlaceId, "", true, ad);
				}

				//Click
				@Override
				public void onAdClicked(final MaxAd ad) {
					DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onAdClicked: ", ad.getAdUnitId());
					DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_CLICK, mType, mPlaceId, "", false, ad);
					onAdSdkClick(ad.getNetworkName());
				}

				@Override
				public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
					rewarded = true;
					DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " onUserRewarded: Distribute rewards.");
					onAdSdkRewarded(ad.getNetworkName());
				}
			});

			//Revenue
			rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
				@Override
				public void onAdRevenuePaid(final MaxAd ad) {
					onAdSdkRevenue(ad.getNetworkName(), ad.getRevenue());
					DSNApplovinMaxMgr.AddListener(CallEvent.CALL_Revenue, mType, mPlaceId, "", false, ad);
				}
			});

			loadAd();
		} catch (Exception e) {
			DSNDebug.LogE("dsn_max", e);
		}
	}

	@Override
	public boolean isReady(int adType, String placeId) {
		// onInitLoad from AdBase runs on every readiness check before the SDK is asked; with no ad
		// instance, before initAd or after onDestroy, the result is false.
		onInitLoad();
		if (rewardedAd != null)
			return rewardedAd.isReady();
		return false;
	}

	@Override
	public void loadAd() {
		// mIsLoaded is cleared on every load request, even when there is no ad instance and
		// nothing gets loaded.
		mIsLoaded = false;
		if (rewardedAd != null) {
			DSNDebug.LogD("dsn_max", DSNDebug.LogAdType(mType), " load: ");
			onLoad();
			// Only the first load, and only while the manager has an adapter, goes through
			// loadRewardVideo; every later load, or any load without an adapter, calls
			// onLoadBefore and loads the MAX ad directly.
			if (DSNApplovinMaxMgr.getInstance().getAdapter() != null && managerLoadAllowed) {
				managerLoadAllowed = false;
				// The manager path takes its unit id from mOtherParamAd, not getAdUnitId. The callback
				// is created once and reused.
				String adUnitId = mOtherParamAd.Value;
				if (rewardVideoListener == null) {
					rewardVideoListener = new AdLoadCallback() {};
				}
				//加载管理器广告
				DSNApplovinMaxMgr.getInstance().getAdapter().loadRewardVideo(adUnitId, rewardVideoListener);
			} else {
				onLoadBefore();
				rewardedAd.loadAd();
			}
		}
	}

	@Override
	public void onDestroy() {
		if (rewardedAd != null) {
			// Listeners are cleared before destroy, and nulling the field makes isReady return
			// false and loadAd do nothing.
			rewardedAd.setListener(null);
			rewardedAd.setRevenueListener(null);
			rewardedAd.destroy();
			rewardedAd = null;
		}
		super.onDestroy();
	}

	@Override
	public void showAd(String placeId) {
		try {
			mPlaceId = placeId;
			if (StringUtils.isEmpty(mPlaceId)) {
				mPlaceId = "null";
			}

			// Readiness is read once, so the CALL_AD_SHOW event and the choice below agree; when
			// the ad is not ready, CALL_FAILED is sent and nothing is shown.
			final boolean ready = isReady(1, mPlaceId);
			DSNApplovinMaxMgr.AddListener(CallEvent.CALL_AD_SHOW, mType, mPlaceId, "", false, null, ready);

			onAdShow();
			if (ready) {
				onAdShowReady();
				SdkManager.getInstance().runOnUiThread(() -> showLoadedAd());
			} else {
				DSNApplovinMaxMgr.AddListener(CallEvent.CALL_FAILED, mType, mPlaceId, "", true, null);
			}
		} catch (Exception e) {
			DSNApplovinMaxMgr.AddListener(CallEvent.CALL_ERROR, mType, mPlaceId, "", true, null);
			DSNDebug.LogE("dsn_max", e);
		}
	}
}
