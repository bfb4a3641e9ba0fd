/*
 * Holds the shared state of one ad unit and the start-or-load decision that every unit uses. The
 * owning ad base supplies the index, map key and itself through the setters, and remote data
 * arrives through setAdRemoteData, which can trigger the first start. onInitLoad gates everything
 * on the SDK's ad initialisation. Before that, it returns at once. After it, a unit with mIsInit
 * false runs initAd, and an initialised idle unit runs loadAd. Subclasses supply readiness,
 * showing, loading and starting.
 */
package com.evvevel.ad.base;

import com.evvevel.ad.DSNAdsStatus;
import com.evvevel.ad.data.DSNAdParam;
import com.evvevel.ad.data.DSNAdParamUnit;
import com.evvevel.ad.data.DSNAdRemoteData;

import sdk.SdkManager;

/**
 * One ad unit as the ad base keeps it under "adType_idx": its state, and the actions the base's
 * delayed messages call. AutoInit 1 starts the unit when the SDK is up; 0 waits for a load request
 * or the first check or show.
 */
public abstract class DSNAdInterface {
    public int mType;
    public int mIdx;
    public String mMapKey;
    public String mPlaceId;
    public DSNAdsStatus mAdStatus = DSNAdsStatus.Ad_None;
    public boolean mIsInit;
    /**
     * mIsLoaded and mIsLoading together decide whether onInitLoad may call loadAd; a load starts
     * only when both are false.
     */
    public boolean mIsLoaded;
    public boolean mIsLoading;
    public int AutoInit;
    /** 0 reloads after close, 1 reloads once the ad is displayed. */
    public int mLoadingTiming;
    public DSNAdParamUnit mParamAd;
    public DSNAdParamUnit mOtherParamAd;
    public long mShowTime;
    protected DSNAdBase mAdBase;
    protected DSNAdRemoteData mRemoteData;

    public void SetIdx(int idx) {
        mIdx = idx;
    }

    public void SetMapKey(String key) {
        mMapKey = key;
    }

    public void setAdBase(DSNAdBase adBase) {
        mAdBase = adBase;
    }

    public void setAdStatus(DSNAdsStatus status) {
        mAdStatus = status;
    }

    /**
     * The mediated-platform data from remote config. Preload 1 starts loading at once.
     */
    public void setAdRemoteData(DSNAdRemoteData data) {
        mRemoteData = data;
        if (data != null && data.mPreload == 1) {
            onInitLoad(true);
        }
    }

    public boolean isReady() {
        return isReady(mType, mPlaceId);
    }

    public abstract boolean isReady(int adType, String placeId);

    public abstract void showAd(String placeId);

    /**
     * Shows by the game's place id carried in the parameter.
     */
    public void showAd(DSNAdParam param) {
        showAd(param.mCpPlaceId);
    }

    public void closeAd() {
    }

    public abstract void loadAd();

    public abstract void initAd();

    public void onInitLoad() {
        onInitLoad(false);
    }

    /**
     * Once the ad SDK is up, starts a unit that has not started yet. With load set, a started unit
     * that holds no ad and is not loading loads one. Before that, the SDK start does both.
     */
    public void onInitLoad(boolean load) {
        if (!SdkManager.getSdkState().isAdInitDone()) {
            return;
        }
        if (!mIsInit) {
            initAd();
        } else if (load && !mIsLoaded && !mIsLoading) {
            loadAd();
        }
    }

    /**
     * Same as onInitLoad(true), so a check from the game can start the unit or load it again.
     */
    public void CheckStatus() {
        onInitLoad(true);
    }

    /**
     * A failed show also drops the loaded flag, so the next onInitLoad(true) may load again.
     */
    public void OnAdShowFailed() {
        mAdStatus = DSNAdsStatus.Ad_Failed;
        mIsLoaded = false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
