/*
 * Shared load, cooldown and reporting logic for mediated ad units. A subclass calls onLoad when it
 * starts a load. It then calls onAdSdkLoaded or onAdSdkLoadFailed, which clear the loading flag
 * and report the time since onLoad. The show, click, close, reward and revenue hooks update the
 * status flags and forward each event. Reloads go through tryLoadAd, which either loads at once or
 * posts a delayed message through the ad base. The two cooldown checks measure from mShowTime and
 * mEntityTime against cd_time seconds.
 */
package core;

import android.app.Activity;

import com.evvevel.ad.DSNAdManager;
import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.base.DSNAdInterface;
import com.evvevel.ad.data.DSNAdAnalytics;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.util.debug.DSNDebug;

import app.util.StringUtils;
import app.util.TimeUtil;

import sdk.SdkManager;

/**
 * The ad-unit base of the mediation units: the unit id, reload scheduling, and the reports every
 * unit makes. Each report goes to ad analytics, and shows, clicks, closes, rewards and revenue also
 * go to adTrack. Times are in milliseconds; tryLoadAd takes a double delay in seconds (Delay) and
 * a long one in milliseconds.
 */
public abstract class AdBase extends DSNAdInterface {

    protected Activity mActivity;
    /** When the current load was sent to the SDK. */
    private long mLoadTime;
    /** When this unit started for the user, the start of the first cooldown. */
    private long mEntityTime;

    public AdBase(Activity activity, DSNAdParamUnit paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
    }

    /**
     * The configured unit id; debug builds use the test unit when one is set.
     */
    protected String getAdUnitId() {
        // A debug build with an empty TestValue still uses Value.
        if (DSNDebug.IsDebug() && !StringUtils.isEmpty(mParamAd.TestValue)) {
            return mParamAd.TestValue;
        }
        return mParamAd.Value;
    }

    /**
     * A negative delay loads now; otherwise the load goes through the ad base's message after
     * delay seconds, e.g. 5 gives 5000 ms.
     */
    protected void tryLoadAd(double delay) {
        // Any negative delay becomes -1 ms, which the long overload loads at once. The cast
        // truncates, e.g. 0.0015 s gives 1 ms. A delay of 0 still goes through the delayed
        // message.
        tryLoadAd(delay < 0 ? -1L : (long) (delay * 1000));
    }

    /**
     * The same with the delay in milliseconds, e.g. 30000 for the refresh after a display.
     */
    protected void tryLoadAd(long delayMillis) {
        // Without an ad base there is no message target, so the load runs at once whatever the
        // delay.
        if (delayMillis < 0 || mAdBase == null) {
            loadAd();
            return;
        }
        mAdBase.sendMessageDelayed(mMapKey, "5c293838413baca379c5bc5362a39d0e", mType, delayMillis);
    }

    protected void onLoad() {
        mIsLoading = true;
        mIsLoaded = false;
        mLoadTime = TimeUtil.now();
    }

    protected void onLoadBefore() {
        DSNAdAnalytics.Analytics("request", "", "", "", mPlaceId, -1, -1);
    }

    protected void onAdShow() {
        DSNAdAnalytics.Analytics("show", "", "", "", mPlaceId, -1, -1);
        DSNAdManager.adTrack(mType, "show", mPlaceId, null, 0, 0);
    }

    /**
     * The ad is there when shown, so the show is counted against the place's remote limits.
     */
    protected void onAdShowReady() {
        DSNAdAnalytics.Analytics("show_ready", "", "", "", mPlaceId, -1, -1);
        SdkManager.getAdManager().noteAdData(mType, mPlaceId);
    }

    protected void onAdClose() {
        DSNAdAnalytics.Analytics("close", "", "", "", mPlaceId, -1, -1);
    }

    protected void onAdSdkLoaded(String network) {
        mIsLoading = false;
        mIsLoaded = true;
        // Load duration since onLoad, e.g. loaded at 12500 after onLoad at 10000 reports 2500 ms;
        // if onLoad never ran, mLoadTime is 0 and the full clock time is reported.
        DSNAdAnalytics.Analytics("loaded", network, "", "", mPlaceId, -1, TimeUtil.now() - mLoadTime);
    }

    protected void onAdSdkLoadFailed(String errorCode, String errorMessage) {
        mIsLoading = false;
        mIsLoaded = false;
        DSNAdAnalytics.Analytics("load_failed", "", errorCode, errorMessage, mPlaceId, -1, TimeUtil.now() - mLoadTime);
    }

    protected void onAdSdkImpression(String network, double ecpm) {
        DSNAdAnalytics.Analytics("impression", network, "", "", mPlaceId, ecpm, -1);
    }

    protected void onSdkImpressionFailed(String network, String errorCode, String errorMessage) {
        // A failed impression clears the loaded flag, as OnAdShowFailed does, so the unit can load
        // again.
        mAdStatus = DSNAdsStatus.Ad_Failed;
        mIsLoaded = false;
        DSNAdAnalytics.Analytics("impression_failed", network, errorCode, errorMessage, mPlaceId, -1, -1);
    }

    protected void onAdSdkClick(String network) {
        DSNAdAnalytics.Analytics("click", network, "", "", mPlaceId, -1, -1);
        DSNAdManager.adTrack(mType, "click", mPlaceId, null, 0, 0);
    }

    protected void onAdSdkClose(String network) {
        onAdSdkClose(network, false);
    }

    /**
     * A full-screen ad is spent once closed; the time on screen is reported.
     */
    protected void onAdSdkClose(String network, boolean rewarded) {
        mAdStatus = DSNAdsStatus.Ad_Close;
        mIsLoaded = false;
        // Screen time is now minus mShowTime, e.g. a close at 40000 after a show at 10000 reports
        // 30000; with no show time it reports -1.
        DSNAdAnalytics.Analytics("close", network, "", "", mPlaceId, -1, mShowTime > 0 ? TimeUtil.now() - mShowTime : -1);
        // Rewarded closes are tracked as reward_close, so they stay apart from plain closes.
        DSNAdManager.adTrack(mType, rewarded ? "reward_close" : "close", mPlaceId, null, 0, 0);
    }

    protected void onAdSdkRewarded(String network) {
        DSNAdAnalytics.Analytics("rewarded", network, "", "", mPlaceId, -1, -1);
        DSNAdManager.adTrack(mType, "rewarded", mPlaceId, null, 0, 0);
    }

    protected void onAdSdkRevenue(String network, double revenue) {
        // Revenue goes only to adTrack, not to ad analytics.
        DSNAdManager.adTrack(mType, "revenue", mPlaceId, null, revenue, 0);
    }

    /**
     * True while an ad of this unit is on screen.
     */
    protected boolean checkShowEdStatus() {
        return mAdStatus == DSNAdsStatus.Ad_Show;
    }

    /**
     * The remote cd_time also holds back the first show after the unit started.
     */
    protected boolean checkNewUser() {
        // True only before the first show, while fewer than cd_time seconds have passed since
        // setUserAdEntity; e.g. cd_time 30 with the entity time at 100000 holds until 130000.
        // Without setUserAdEntity, mEntityTime is 0 and the window has long passed.
        return mRemoteData != null && mShowTime == 0 && TimeUtil.now() - mEntityTime < mRemoteData.mcdTime * 1000;
    }

    /**
     * True once the remote cd_time has passed since the last show, or when there is none.
     */
    protected boolean checkCd() {
        // With remote data and a show time, e.g. cd_time 60 and a show at 100000, this turns true
        // at 160000.
        return mRemoteData == null || mShowTime == 0 || TimeUtil.now() - mShowTime >= mRemoteData.mcdTime * 1000;
    }

    protected void setUserAdEntity() {
        mEntityTime = TimeUtil.now();
    }

    protected void showAd() {
    }
}
