package com.evvevel.ad.data;

import app.analytics.ParamKeys;
import sdk.SdkManager;
import app.util.StringUtils;
import app.util.TimeUtil;

import com.evvevel.util.DSNBundle;
import com.evvevel.util.debug.DSNDebug;

/**
 * Sends every ad event under one event name; the kind of event goes in the ad type parameter.
 */
public class DSNAdAnalytics {
	
	private static long mInitTime;
	
	private static String _platform;

	public static void SetPlatform(String value){
		_platform = value;
	}
	
	/**
	 * Sets the start time that AnaInitSuccess measures from.
	 */
	public static void AnaInit(){
		mInitTime = TimeUtil.currentTimeMillis();
		Analytics("init","","","","", -1, -1);
	}
	
	public static void AnaInitSuccess(){
		// If AnaInit never ran, mInitTime is still 0 and this is the raw clock reading.
		long sp = TimeUtil.currentTimeMillis() - mInitTime;
		Analytics(ParamKeys.initSuccessType,"","","","", -1, sp);
	}
	
	/**
	 * Empty strings, a negative sp_time and an ecpm of zero or less are left out; callers pass -1
	 * for absent numbers.
	 */
	public static void Analytics(String type, String adSource, String errorCode, String errorMessage, String sPlaceId, double ecpm, long sp_time)
	{
		// A missing platform or type is only logged; the event is still sent.
		if (StringUtils.isEmpty(_platform))
		{
			DSNDebug.LogE("dsn_ad", "platform is null");
		}
		
		String paramKey = ParamKeys.adEventName;
		
		if (type == null)
		{
			DSNDebug.LogE("dsn_ad", "ad type is null");
		}
		
		DSNBundle ba = DSNBundle.createWith(ParamKeys.platformKey, _platform);
		ba.tag = paramKey;
		ba.putString(ParamKeys.adTypeKey, type);
		
		if (!StringUtils.isEmpty(adSource)) {
			ba.putString(ParamKeys.adSourceKey, adSource);
		}
		if (!StringUtils.isEmpty(errorCode)) {
			ba.putString(ParamKeys.errorCodeKey, errorCode);
		}
		if (!StringUtils.isEmpty(errorMessage)) {
			ba.putString(ParamKeys.errorMessageKey, errorMessage);
		}
		if (!StringUtils.isEmpty(sPlaceId)) {
			ba.putString(ParamKeys.placeIdKey, sPlaceId);
		}
		// elapsed milliseconds are reported as seconds
		if (sp_time >= 0) {
			// For example, 1500 becomes 1.5.
			ba.putDouble(ParamKeys.durationKey, sp_time / 1000d);
		}
		if (ecpm > 0) {
			ba.putDouble("value", ecpm);
		}

		if (SdkManager.getAnalytics() != null) {
			SdkManager.getAnalytics().logEvent(paramKey, ba);
		}
		
		// The bundle is recycled whether or not analytics exists, so ba must not be used after
		// this.
		ba.recycle();
	}
}
