package com.evvevel.ad.data;

import app.json.JsonName;
import app.pool.EventPool;

import com.evvevel.model.DSNModelBase;

/**
 * Pooled ad state. Get instances through Create and hand them back with ToRecycle or Recycle, then
 * drop the reference.
 */
public class DSNAdInfo extends DSNModelBase {
	
	@JsonName(name = "mAdPlatform")
	public transient String mAdPlatform;
	
	@JsonName(name = "mType")
	public int mType;//广告类型
	
	@JsonName(name = "mStatus")
	public int mStatus;
	
	@JsonName(name = "mNetWorkId")
	public String mNetWorkId;
	
	@JsonName(name = "mPlaceId")
	public String mPlaceId;

	@JsonName(name = "mPrecisionType")
	public transient int mPrecisionType = 0;

	@JsonName(name = "ecpm")
	public String ecpm;
	
	@JsonName(name = "adSourceName")
	public String adSourceName;
	
	@JsonName(name = "adSourceId")
	public String adSourceId;
	
	@JsonName(name = "adUnitId")
	public String adUnitId;

	@JsonName(name = "mErrorCode")
	public String mErrorCode;
	
	@JsonName(name = "mErrorMessage")
	public String mErrorMessage;
	
	@JsonName(name = "mRevenue")
	public transient double mRevenue = 0;
	
	@JsonName(name = "mFormat")
	public transient String mFormat;
	
	@JsonName(name = "mIsReady")
	public transient boolean mIsReady;

	/**
	 * Resets nothing; Create resets the string fields itself.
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
	 * placeId is stored as given, null included.
	 */
	public static DSNAdInfo Create(int type,int status, String placeId){
		DSNAdInfo p = Create();
		p.mType = type;
		p.mStatus = status;
		p.mPlaceId = placeId;
		return p;
	}
	
	/**
	 * Only the string fields below are reset; other fields may still hold values from an earlier
	 * use of a pooled instance.
	 */
	public static DSNAdInfo Create() {
		DSNAdInfo p = null;
		p = (DSNAdInfo) EventPool.obtain(DSNAdInfo.class);
		if (p == null) {
			// Falls back to a new instance when the pool returns null.
			p = new DSNAdInfo();
		}
		
		// ecpm is a string and starts as "0", not empty.
		p.ecpm = "0";
		p.adSourceName = "";
		p.adUnitId = "";
		p.adSourceId = "";
		p.mErrorCode = "";
		p.mErrorMessage = "";
		p.mNetWorkId = "";

		return p;
	}
}
