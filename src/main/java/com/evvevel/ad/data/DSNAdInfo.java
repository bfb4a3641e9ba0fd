/*
 * Describes one ad result, with its type, status, placement, ecpm, source and error details, and
 * reuses instances through EventPool. Objects come from Create, which obtains a pooled instance or
 * builds a new one and resets its fields. They go back to the pool through ToRecycle or Recycle,
 * after which a later Create may hand them out again.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;
import pool.EventPool;

import com.evvevel.model.DSNModelBase;

public class DSNAdInfo extends DSNModelBase {
	
	@JSONField(name = "mAdPlatform")
	public transient String mAdPlatform;
	
	@JSONField(name = "mType")
	public int mType;//广告类型
	
	@JSONField(name = "mStatus")
	public int mStatus;
	
	@JSONField(name = "mNetWorkId")
	public String mNetWorkId;
	
	@JSONField(name = "mPlaceId")
	public String mPlaceId;

	@JSONField(name = "mPrecisionType")
	public transient int mPrecisionType = 0;

	@JSONField(name = "ecpm")
	public String ecpm;
	
	@JSONField(name = "adSourceName")
	public String adSourceName;
	
	@JSONField(name = "adSourceId")
	public String adSourceId;
	
	@JSONField(name = "adUnitId")
	public String adUnitId;

	@JSONField(name = "mErrorCode")
	public String mErrorCode;
	
	@JSONField(name = "mErrorMessage")
	public String mErrorMessage;
	
	@JSONField(name = "mRevenue")
	public transient double mRevenue = 0;
	
	@JSONField(name = "mFormat")
	public transient String mFormat;
	
	@JSONField(name = "mIsReady")
	public transient boolean mIsReady;

	/**
	 * Left empty because the reset happens in Create, so a recycled instance keeps its old values
	 * until it is obtained again.
	 */
	@Override
	public void clear() {
	}

	public void ToRecycle() {
			EventPool.recycle(this);
	}
		
	public static void Recycle(DSNAdInfo adInfo) {
		EventPool.recycle(adInfo);
	}
	 
	/**
	 * Builds on Create, so the reset defaults stand and only these three fields change: ecpm stays
	 * "0" and the error strings stay empty.
	 */
	public static DSNAdInfo Create(int type,int status, String placeId){
		DSNAdInfo p = Create();
		p.mType = type;
		p.mStatus = status;
		p.mPlaceId = placeId;
		return p;
	}
	
	/**
	 * Resets the fields an earlier use of a pooled instance may have set, except type, status and
	 * place, which every caller sets.
	 */
	public static DSNAdInfo Create() {
		DSNAdInfo p = (DSNAdInfo) EventPool.obtain(DSNAdInfo.class);
		// A null from the pool falls back to a fresh instance, so Create never returns null.
		if (p == null) {
			p = new DSNAdInfo();
		}
		
		p.ecpm = "0";
		p.adSourceName = "";
		p.adUnitId = "";
		p.adSourceId = "";
		p.mErrorCode = "";
		p.mErrorMessage = "";
		p.mNetWorkId = "";
		p.mAdPlatform = null;
		p.mRevenue = 0;
		p.mFormat = null;
		p.mIsReady = false;

		return p;
	}
}
