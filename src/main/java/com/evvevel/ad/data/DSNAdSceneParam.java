package com.evvevel.ad.data;

import app.json.JsonName;

/**
 * Scene setting read from JSON; the key is palaceId, spelled the same as the field.
 */
public class DSNAdSceneParam {
	 @JsonName(name = "Idx")
	 public int Idx;
	 
	 @JsonName(name = "adType")
	 public int adType;
	 
	 @JsonName(name = "palaceId")
	 public String palaceId;
	 
	 @JsonName(name = "Value")
	 public String Value;
}
