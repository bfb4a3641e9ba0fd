/*
 * Holds a key, a counter and a last time, both starting at zero, with the config entry they belong
 * to.
 */
package com.evvevel.ad.data;

public class DSNAdObject {
	public String mKey;
	
	public int mCount = 0;
	
	public long mLastTime = 0;
	
	public DSNAdConfigData mAdConfigData;
}
