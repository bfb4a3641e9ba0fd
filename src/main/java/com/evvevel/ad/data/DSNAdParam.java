package com.evvevel.ad.data;

import androidx.annotation.NonNull;

import app.json.JsonName;
import app.pool.EventPool;

import com.evvevel.model.DSNModelBase;

/**
 * Pooled ad request parameters; Create always clears the object before returning it.
 */
public class DSNAdParam extends DSNModelBase {

	@JsonName(name = "mAdCustomPlatform")
	public String mAdCustomPlatform;
	
	@JsonName(name = "mType") //广告类型
	public int mType;
	
	@JsonName(name = "mCpPlaceId")
	public String mCpPlaceId;
	
	@JsonName(name = "mGameCount")
	public int mGameCount;
	
	@JsonName(name = "mRoundCount")
	public int mRoundCount;
	
	@JsonName(name = "mCustomJson")
	public String mCustomJson = null;
		
	@JsonName(name = "mWidth")
	public int mWidth;
	
	@JsonName(name = "mHeight")
	public int mHeight;
	
	@JsonName(name = "mPosX")
	public int mPosX;
	@JsonName(name = "mPosY")
	public int mPosY;
	
	@JsonName(name = "mStage")
	public int mStage;
		
	@JsonName(name = "mParamIdx")
	public int mParamIdx;
	
	@JsonName(name = "mValue")
	public int mValue;
	
	@JsonName(name = "mWidth")
	public int mIdx; 

	
	@NonNull
	public static DSNAdParam Create() {
		
		// The cast has no null check, so the pool must return an instance here.
		DSNAdParam p = (DSNAdParam) EventPool.obtain(DSNAdParam.class);
		p.clear();
		
		return p;
	}

	/**
	 * Returns this object to the pool; don't use it afterwards.
	 */
	public void Recycle() {
		EventPool.recycle(this);
	}

	@Override
	public void clear() {
		mType = 0;
		mCpPlaceId = null;
		mValue = 0;
		mRoundCount = 0;
		mStage = 0;
		mHeight = 0;
		mWidth = 0;
		mPosY = 0;
		mPosX = 0; 
		mParamIdx = 0;
		mCustomJson = null;
	}
	
	@NonNull
	public DSNAdParam cloneAdParam(){		
		DSNAdParam p = (DSNAdParam) EventPool.obtain(DSNAdParam.class);
		p.mType = mType;
		p.mCpPlaceId = mCpPlaceId;		
		p.mValue = mValue;
		p.mRoundCount = mRoundCount;
		p.mStage = mStage;
		p.mHeight = mHeight;
		p.mWidth = mWidth; 
		p.mPosX = mPosX;
		p.mPosY = mPosY; 
		p.mCustomJson = mCustomJson; 
		
		return p;
	} 
}
