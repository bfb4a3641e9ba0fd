package com.evvevel.ad.data;

import app.json.JsonName;

/**
 * Remote settings; the JSON keys cd_time and preload differ from the field names.
 */
public class DSNAdRemoteData {
	
	@JsonName(name = "cd_time")
	public double mcdTime;
	 
	@JsonName(name = "preload")
	public int mPreload;
}
