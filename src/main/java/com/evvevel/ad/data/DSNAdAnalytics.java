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
		long elapsed = TimeUtil.currentTimeMillis() - mInitTime;
		Analytics(ParamKeys.initSuccessType,"","","","", -1, elapsed);
	}
	
	/**
	 * Empty strings, a negative durationMillis and an ecpm of zero or less are left out; callers pass -1
	 * for absent numbers.
	 */
	public static void Analytics(String type, String adSource, String errorCode, String errorMessage, String sPlaceId, double ecpm, long durationMillis)
	{
		// A missing platform or type is only logged; the event is still sent.
		if (StringUtils.isEmpty(_platform))
		{
			DSNDebug.LogE("dsn_ad", "platform is null");
		}
		
		String eventName = ParamKeys.adEventName;
		
		if (type == null)
		{
			DSNDebug.LogE("dsn_ad", "ad type is null");
		}
		
		DSNBundle bundle = DSNBundle.createWith(ParamKeys.platformKey, _platform);
		bundle.tag = eventName;
		bundle.putString(ParamKeys.adTypeKey, type);
		
		if (!StringUtils.isEmpty(adSource)) {
			bundle.putString(ParamKeys.adSourceKey, adSource);
		}
		if (!StringUtils.isEmpty(errorCode)) {
			bundle.putString(ParamKeys.errorCodeKey, errorCode);
		}
		if (!StringUtils.isEmpty(errorMessage)) {
			bundle.putString(ParamKeys.errorMessageKey, errorMessage);
		}
		if (!StringUtils.isEmpty(sPlaceId)) {
			bundle.putString(ParamKeys.placeIdKey, sPlaceId);
		}
		// elapsed milliseconds are reported as seconds
		if (durationMillis >= 0) {
			// For example, 1500 becomes 1.5.
			bundle.putDouble(ParamKeys.durationKey, durationMillis / 1000d);
		}
		if (ecpm > 0) {
			bundle.putDouble("value", ecpm);
		}

		if (SdkManager.getAnalytics() != null) {
			SdkManager.getAnalytics().logEvent(eventName, bundle);
		}
		
		// The bundle is recycled whether or not analytics exists, so bundle must not be used after
		// this.
		bundle.recycle();
	}
}
