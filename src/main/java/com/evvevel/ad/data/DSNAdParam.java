/*
 * Holds the request parameters for one ad display, such as type, placement, size, position and
 * game counters, and recycles instances through EventPool. Create obtains a pooled instance and
 * clears it, and clear resets every field to zero or null. cloneAdParam copies the values into
 * another pooled instance.
 */
package com.evvevel.ad.data;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.annotation.JSONField;
import pool.EventPool;

import com.evvevel.model.DSNModelBase;

public class DSNAdParam extends DSNModelBase {

	@JSONField(name = "mAdCustomPlatform")
	public String mAdCustomPlatform;
	
	@JSONField(name = "mType") //广告类型
	public int mType;
	
	@JSONField(name = "mCpPlaceId")
	public String mCpPlaceId;
	
	@JSONField(name = "mGameCount")
	public int mGameCount;
	
	@JSONField(name = "mRoundCount")
	public int mRoundCount;
	
	@JSONField(name = "mCustomJson")
	public String mCustomJson = null;
		
	@JSONField(name = "mWidth")
	public int mWidth;
	
	@JSONField(name = "mHeight")
	public int mHeight;
	
	@JSONField(name = "mPosX")
	public int mPosX;
	@JSONField(name = "mPosY")
	public int mPosY;
	
	@JSONField(name = "mStage")
	public int mStage;
		
	@JSONField(name = "mParamIdx")
	public int mParamIdx;
	
	@JSONField(name = "mValue")
	public int mValue;
	
	@JSONField(name = "mIdx")
	public int mIdx; 

	
	@NonNull
	public static DSNAdParam Create() {
		
		DSNAdParam p = (DSNAdParam) EventPool.obtain(DSNAdParam.class);
		// Unlike DSNAdInfo.Create there is no null fallback here, so the result depends on
		// EventPool.obtain returning an instance. clear wipes values left over from an earlier
		// use.
		p.clear();
		
		return p;
	}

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
		mAdCustomPlatform = null;
		mGameCount = 0;
		mIdx = 0;
	}
	
	/**
	 * mAdCustomPlatform and mIdx are not copied, so the clone keeps the null and zero that clear
	 * gave them in Create.
	 */
	@NonNull
	public DSNAdParam cloneAdParam(){		
		DSNAdParam p = Create();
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
		p.mParamIdx = mParamIdx;
		p.mGameCount = mGameCount;
		
		return p;
	} 
}
