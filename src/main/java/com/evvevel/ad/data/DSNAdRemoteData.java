/*
 * Maps the cd_time and preload JSON keys onto two fields.
 */
package com.evvevel.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

public class DSNAdRemoteData {
	
	@JSONField(name = "cd_time")
	public double mcdTime;
	 
	@JSONField(name = "preload")
	public int mPreload;
}
